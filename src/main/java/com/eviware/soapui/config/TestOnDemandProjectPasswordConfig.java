/*
 * Models a string-valued element that also carries an "enctype" attribute. Its text is handled
 * through the accessors inherited from XmlString, and the attribute through the accessors declared
 * here. The Factory creates empty instances or parses them from strings, files, URLs, streams,
 * readers, StAX readers, DOM nodes or XmlBeans streams. Each Factory method passes the shared type
 * constant to the context type loader and casts the result back to this interface.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlBeans;

/**
 * Extending XmlString means the element's text is read and written through XmlString's own
 * string-value accessors. The methods declared below touch only the "enctype" attribute. Its plain
 * forms use a Java String, and its x-forms use the typed XmlString value. isSetEnctype tells
 * whether the attribute is present, and unsetEnctype removes it.
 */
public interface TestOnDemandProjectPasswordConfig extends org.apache.xmlbeans.XmlString
{
    /**
     * Resolved once from the same type-system string used by the other config types. It is the
     * type every Factory method below hands to the loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader( com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9FD1A454BEDAF0AA596E7ABDA68FF679" ).resolveHandle( "testondemandprojectpasswordd58atype" );

    /**
     * Gets the "enctype" attribute
     */
    java.lang.String getEnctype();

    /**
     * Gets (as xml) the "enctype" attribute
     */
    org.apache.xmlbeans.XmlString xgetEnctype();

    /**
     * True if has "enctype" attribute
     */
    boolean isSetEnctype();

    /**
     * Sets the "enctype" attribute
     */
    void setEnctype( java.lang.String enctype );

    /**
     * Sets (as xml) the "enctype" attribute
     */
    void xsetEnctype( org.apache.xmlbeans.XmlString enctype );

    /**
     * Unsets the "enctype" attribute
     */
    void unsetEnctype();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty instance with no text and no "enctype" attribute, using default
         * options.
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig newInstance()
        {
            // The cast is correct only because this interface's own type constant is passed to the
            // loader.
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
        }

        /**
         * Same creation with caller options. The no-argument form passes null instead.
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig newInstance( org.apache.xmlbeans.XmlOptions options )
        {
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException
        {
            // Treats the string as XML text, not as the element's value. To set the value
            // directly, create an instance and use the inherited string setter instead.
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
        }

        /**
         * String parse with options, such as line-number loading or an error listener, passed to
         * the loader.
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // An IOException surfaces when the file cannot be read, and XmlException when its
            // content is not well-formed.
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( file, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
        }

        /**
         * File variant that takes options for the loader.
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( file, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
        }

        /**
         * @param u the URL from which to load an xml document
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Loads from a URL. Fetching problems arrive as IOException and content problems as
            // XmlException.
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( u, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
        }

        /**
         * URL variant that takes options for the loader.
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( u, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
        }

        /**
         * @param is the inputstream to use
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reads raw bytes, leaving the XML parser to work out the encoding from the stream.
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( is, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
        }

        /**
         * Byte-stream variant that takes options for the loader.
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( is, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
        }

        /**
         * @param r the reader to use
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reads already-decoded characters, so the XML's declared encoding does not decide how
            // the input is read.
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( r, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
        }

        /**
         * Reader variant that takes options for the loader.
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( r, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
        }

        /**
         * @param xsr the xmlstreamreader to use
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( javax.xml.stream.XMLStreamReader xsr ) throws org.apache.xmlbeans.XmlException
        {
            // Takes its input from a StAX reader. Only XmlException is declared, unlike the
            // stream-based forms.
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( xsr, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
        }

        /**
         * StAX variant that takes options for the loader.
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( javax.xml.stream.XMLStreamReader xsr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( xsr, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
        }

        /**
         * @param node the node to be parsed into an object
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException
        {
            // Wraps an existing DOM node as a typed instance instead of parsing text.
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( node, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
        }

        /**
         * DOM variant that takes options for the loader.
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( node, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
        }

        /**
         * @param xis      the xml input stream to be parsed
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Reads XmlBeans' own streaming interface, which can also raise XMLStreamException.
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( xis, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
        }

        /**
         * @param xis      the xml input stream to be parsed
         * @param options  the XmlOptions for the parse
         */
        public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same stream parse, with options handed to the loader.
            return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( xis, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
        }

        /**
         * @param xis the xml input stream to read from
         * @throws XMLStreamException
         * @throws XmlException
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Returns a wrapped stream that validates events against this type as they pass. No
            // instance is built.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
        }

        /**
         * @param xis the xml input stream to read from
         * @throws XMLStreamException
         * @throws XmlException
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Validating wrapper that also takes options, for example an error listener for what
            // validation reports.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
        }

        /**
         * Private and empty so that Factory cannot be instantiated.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}
