/*
 * Declares an XML-backed model element with optional name, operator, value and type attributes and
 * an ordered list of child elements of its own type, so instances nest into a tree of any depth.
 * Callers obtain instances only through the nested static Factory, which either creates an empty
 * element or parses XML from a string, file, URL, byte stream, character reader, StAX reader or
 * DOM node. Every Factory method passes the interface's type constant, and options or null, to the
 * XmlBeans context type loader and casts the returned XmlObject to this interface. The type
 * constant must therefore resolve before any Factory call can succeed.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlObject;

/**
 * Each attribute has a getter pair: get returns a plain Java value (a String, or an enum constant
 * for operator and type), while xget returns the XML-typed object bound to the document. The isSet
 * and unset methods report and remove an attribute's presence, so an absent attribute can be told
 * apart from one set to a value. Operator and type accept only constants of their enum config
 * types. For children, getChildList and the indexed getChildArray read the sequence,
 * insertNewChild(i) places a fresh empty child at index i, and addNewChild appends one, so
 * appending to an element with three children yields index 3.
 */
public interface ConditionalMatchSignatureBodyItemModelConfig extends XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Builds an empty element of this schema type with default loader behaviour, since null is
         * passed for the options.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig newInstance()
        {
            // The loader is typed to return XmlObject, so the cast is needed. It succeeds only
            // because the object is built for this interface's own schema type.
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
                            com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type, null );
        }


        /**
         * Same as the no-argument newInstance, but the caller's XmlOptions reach the loader
         * unchanged.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig newInstance(
                org.apache.xmlbeans.XmlOptions options )
        {
            // The caller's options are used as given; passing null here behaves like the
            // no-argument overload.
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                            .newInstance( com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type,
                                    options );
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig parse(
                java.lang.String xmlAsString )
                throws org.apache.xmlbeans.XmlException
        {
            // Parses the whole string as XML of this type. Malformed or unparsable text surfaces
            // as XmlException instead of a null result.
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                            .parse( xmlAsString, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type,
                                    null );
        }

        /**
         * String parse that forwards caller options, for example an error listener or load
         * settings, to the loader.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig parse(
                java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException
        {
            // Differs from the single-argument string parse only in forwarding options instead of
            // null.
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                            .parse( xmlAsString, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type,
                                    options );
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig parse( java.io.File file )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reads and parses the file's XML content. Read failures propagate as IOException and
            // parse failures as XmlException.
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                            .parse( file, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type,
                                    null );
        }

        /**
         * File parse with caller-supplied options.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig parse( java.io.File file,
                org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Forwards the options to the loader unchanged.
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                            .parse( file, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type,
                                    options );
        }

        /**
         * Fetches the XML from the URL through the loader. Retrieval problems surface as
         * IOException.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig parse( java.net.URL u )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                            .parse( u, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type, null );
        }

        /**
         * URL parse with caller-supplied options.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig parse( java.net.URL u,
                org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Same delegation as the one-argument URL parse, with options in place of null.
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                            .parse( u, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type,
                                    options );
        }

        /**
         * Parses XML bytes from the stream. The loader determines the character encoding from the
         * XML content, not from the caller.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig parse(
                java.io.InputStream is )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                            .parse( is, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type, null );
        }

        /**
         * Byte-stream parse with caller-supplied options.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig parse( java.io.InputStream is,
                org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Options pass through unchanged.
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                            .parse( is, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type,
                                    options );
        }

        /**
         * Parses from an already decoded character source, so no byte encoding detection applies.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig parse( java.io.Reader r )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                            .parse( r, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type, null );
        }

        /**
         * Reader parse with caller-supplied options.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig parse( java.io.Reader r,
                org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Options pass through unchanged.
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                            .parse( r, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type, options );
        }

        /**
         * Parses from a StAX reader. Only XmlException is declared, with no IOException, because
         * reading is done through the StAX reader.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig parse(
                javax.xml.stream.XMLStreamReader sr )
                throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                            .parse( sr, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type, null );
        }

        /**
         * StAX parse with caller-supplied options.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig parse(
                javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException
        {
            // Options pass through unchanged.
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                            .parse( sr, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type, options );
        }

        /**
         * Builds an element of this type from an existing DOM node rather than from raw text.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig parse(
                org.w3c.dom.Node node )
                throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                            .parse( node, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type, null );
        }

        /**
         * DOM parse with caller-supplied options.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig parse(
                org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException
        {
            // Options pass through unchanged.
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                            .parse( node, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type,
                                    options );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Uses the older XmlBeans XMLInputStream API, so stream errors arrive as that
            // package's XMLStreamException rather than the javax one.
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                            .parse( xis, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type,
                                    null );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same as the previous overload, but forwards options instead of null.
            return (com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                            .parse( xis, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type,
                                    options );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Rather than building an element, returns a wrapping stream whose events the loader
            // checks against this schema type as they are read.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream( xis, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type, null );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Validating wrapper with caller-supplied options.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream( xis, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig.type, options );
        }

        /**
         * A private constructor means Factory can never be instantiated; all of its members are
         * static.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }

    /**
     * Interface fields are implicitly public static final, so this is resolved once when the
     * interface initializes. It loads the named type system through this interface's own class
     * loader and looks up the handle within it. Instances, by contrast, are made by the context
     * type loader, so both class loaders must be able to see the same schema classes. If either
     * name fails to resolve, every Factory method loses the type it relies on.
     */
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                    ConditionalMatchSignatureBodyItemModelConfig.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s406B0DA033C25876239C9562D0A8E989" ).resolveHandle(
                    "conditionalmatchsignaturebodyitemmodel1975type" );

    /**
     * Gets a List of "child" elements
     */
    java.util.List<com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig> getChildList();

    /**
     * Gets array of all "child" elements
     * @deprecated
     */
    @Deprecated
    com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig[] getChildArray();

    /**
     * Gets ith "child" element
     */
    com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig getChildArray( int i );

    /**
     * Returns number of "child" element
     */
    int sizeOfChildArray();

    /**
     * Sets array of all "child" element
     */
    void setChildArray( com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig[] conditionalMatchSignatureBodyItemModel );

    /**
     * Sets ith "child" element
     */
    void setChildArray( int i, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig conditionalMatchSignatureBodyItemModel );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "child" element
     */
    com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig insertNewChild( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "child" element
     */
    com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig addNewChild();

    /**
     * Removes the ith "child" element
     */
    void removeChild( int i );

    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();

    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();

    /**
     * True if has "name" attribute
     */
    boolean isSetName();

    /**
     * Sets the "name" attribute
     */
    void setName( java.lang.String name );

    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName( org.apache.xmlbeans.XmlString name );

    /**
     * Unsets the "name" attribute
     */
    void unsetName();

    /**
     * Gets the "operator" attribute
     */
    com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig.Enum getOperator();

    /**
     * Gets (as xml) the "operator" attribute
     */
    com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig xgetOperator();

    /**
     * True if has "operator" attribute
     */
    boolean isSetOperator();

    /**
     * Sets the "operator" attribute
     */
    void setOperator( com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig.Enum operator );

    /**
     * Sets (as xml) the "operator" attribute
     */
    void xsetOperator( com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig operator );

    /**
     * Unsets the "operator" attribute
     */
    void unsetOperator();

    /**
     * Gets the "value" attribute
     */
    java.lang.String getValue();

    /**
     * Gets (as xml) the "value" attribute
     */
    org.apache.xmlbeans.XmlString xgetValue();

    /**
     * True if has "value" attribute
     */
    boolean isSetValue();

    /**
     * Sets the "value" attribute
     */
    void setValue( java.lang.String value );

    /**
     * Sets (as xml) the "value" attribute
     */
    void xsetValue( org.apache.xmlbeans.XmlString value );

    /**
     * Unsets the "value" attribute
     */
    void unsetValue();

    /**
     * Gets the "type" attribute
     */
    com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig.Enum getType();

    /**
     * Gets (as xml) the "type" attribute
     */
    com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig xgetType();

    /**
     * True if has "type" attribute
     */
    boolean isSetType();

    /**
     * Sets the "type" attribute
     */
    void setType( com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig.Enum type );

    /**
     * Sets (as xml) the "type" attribute
     */
    void xsetType( com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig type );

    /**
     * Unsets the "type" attribute
     */
    void unsetType();
}
