/*
 * Declares an XML-backed model element with just two optional attributes, a string name and an
 * enum-valued type, and no child elements. The nested static Factory creates empty instances or
 * parses XML from strings, files, URLs, byte streams, readers, StAX readers and DOM nodes. Every
 * Factory method hands the interface's type constant, plus options or null, to the XmlBeans
 * context type loader and casts the result back to this interface.
 */
package com.eviware.soapui.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * For each attribute, get returns the plain Java value and xget the XML-typed object. isSet and
 * unset test and remove presence, so a missing attribute is distinct from one set to a value. Type
 * accepts only constants of its enum config.
 */
public interface ConditionalMatchSignatureHeaderModelConfig extends XmlObject
{

    /**
     * Resolved once when the interface initializes: the named type system is loaded through this
     * interface's class loader and the handle is resolved inside it. Every Factory method reads
     * this field, so a failed lookup affects all of them.
     */
    final static SchemaType type = (SchemaType) XmlBeans
            .typeSystemForClassLoader( ConditionalMatchSignatureHeaderModelConfig.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s406B0DA033C25876239C9562D0A8E989" )
            .resolveHandle( "conditionalmatchsignatureheadermodelfe2dtype" );

    /**
     * Gets the "name" attribute
     */
    String getName();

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
    void setName( String name );

    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName( XmlString name );

    /**
     * Unsets the "name" attribute
     */
    void unsetName();

    /**
     * Gets the "type" attribute
     */
    ConditionalMatchSignatureItemTypeConfig.Enum getType();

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

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty element of this type with default options, since null is passed.
         */
        public static ConditionalMatchSignatureHeaderModelConfig newInstance()
        {
            // The loader returns XmlObject; the cast holds because the object is built for this
            // interface's schema type.
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader().newInstance( ConditionalMatchSignatureHeaderModelConfig.type, null );
        }

        /**
         * Like the no-argument form, but forwards the caller's options.
         */
        public static ConditionalMatchSignatureHeaderModelConfig newInstance( XmlOptions options )
        {
            // Options pass through unchanged.
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader().newInstance( ConditionalMatchSignatureHeaderModelConfig.type, options );
        }

        /**
         * @param sourceString the string value to parse
         */
        public static ConditionalMatchSignatureHeaderModelConfig parse( String sourceString ) throws XmlException
        {
            // Parses the whole string as XML of this type. Failures surface as XmlException.
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader()
                            .parse( sourceString, ConditionalMatchSignatureHeaderModelConfig.type, null );
        }

        /**
         * String parse with caller options.
         */
        public static ConditionalMatchSignatureHeaderModelConfig parse( String sourceString, XmlOptions options )
                throws XmlException
        {
            // Options pass through unchanged.
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader()
                            .parse( sourceString, ConditionalMatchSignatureHeaderModelConfig.type, options );
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static ConditionalMatchSignatureHeaderModelConfig parse( File file )
                throws XmlException, IOException
        {
            // Reads the file. Read failures propagate as IOException and parse failures as
            // XmlException.
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader().parse( file, ConditionalMatchSignatureHeaderModelConfig.type, null );
        }

        /**
         * File parse with caller options.
         */
        public static ConditionalMatchSignatureHeaderModelConfig parse( File file, XmlOptions options )
                throws XmlException, IOException
        {
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader().parse( file, ConditionalMatchSignatureHeaderModelConfig.type, options );
        }

        /**
         * Despite the parameter name, the source is a URL that the loader fetches. Retrieval
         * errors surface as IOException.
         */
        public static ConditionalMatchSignatureHeaderModelConfig parse( URL file )
                throws XmlException, IOException
        {
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader().parse( file, ConditionalMatchSignatureHeaderModelConfig.type, null );
        }

        /**
         * URL parse with caller options.
         */
        public static ConditionalMatchSignatureHeaderModelConfig parse( URL file, XmlOptions options )
                throws XmlException, IOException
        {
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader().parse( file, ConditionalMatchSignatureHeaderModelConfig.type, options );
        }

        /**
         * Parses XML bytes from the stream. The loader derives the encoding from the content.
         */
        public static ConditionalMatchSignatureHeaderModelConfig parse( InputStream file )
                throws XmlException, IOException
        {
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader().parse( file, ConditionalMatchSignatureHeaderModelConfig.type, null );
        }

        /**
         * Byte-stream parse with caller options.
         */
        public static ConditionalMatchSignatureHeaderModelConfig parse( InputStream file, XmlOptions options )
                throws XmlException, IOException
        {
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader().parse( file, ConditionalMatchSignatureHeaderModelConfig.type, options );
        }

        /**
         * Parses already decoded characters, so no byte encoding detection applies.
         */
        public static ConditionalMatchSignatureHeaderModelConfig parse( Reader file )
                throws XmlException, IOException
        {
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader().parse( file, ConditionalMatchSignatureHeaderModelConfig.type, null );
        }

        /**
         * Reader parse with caller options.
         */
        public static ConditionalMatchSignatureHeaderModelConfig parse( Reader file, XmlOptions options )
                throws XmlException, IOException
        {
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader().parse( file, ConditionalMatchSignatureHeaderModelConfig.type, options );
        }

        /**
         * Parses from a StAX reader. Only XmlException is declared.
         */
        public static ConditionalMatchSignatureHeaderModelConfig parse( XMLStreamReader file )
                throws XmlException
        {
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader().parse( file, ConditionalMatchSignatureHeaderModelConfig.type, null );
        }

        /**
         * StAX parse with caller options.
         */
        public static ConditionalMatchSignatureHeaderModelConfig parse( XMLStreamReader file, XmlOptions options )
                throws XmlException
        {
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader().parse( file, ConditionalMatchSignatureHeaderModelConfig.type, options );
        }

        /**
         * Builds an element of this type from an existing DOM node.
         */
        public static ConditionalMatchSignatureHeaderModelConfig parse( Node file ) throws XmlException
        {
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader().parse( file, ConditionalMatchSignatureHeaderModelConfig.type, null );
        }

        /**
         * DOM parse with caller options.
         */
        public static ConditionalMatchSignatureHeaderModelConfig parse( Node file, XmlOptions options )
                throws XmlException
        {
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader().parse( file, ConditionalMatchSignatureHeaderModelConfig.type, options );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static ConditionalMatchSignatureHeaderModelConfig parse( org.apache.xmlbeans.xml.stream.XMLInputStream file )
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Uses the older XmlBeans XMLInputStream API and its own XMLStreamException.
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader().parse( file, ConditionalMatchSignatureHeaderModelConfig.type, null );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static ConditionalMatchSignatureHeaderModelConfig parse( org.apache.xmlbeans.xml.stream.XMLInputStream file,
                XmlOptions options )
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same as the previous overload, but forwards options.
            return (ConditionalMatchSignatureHeaderModelConfig)
                    XmlBeans.getContextTypeLoader().parse( file, ConditionalMatchSignatureHeaderModelConfig.type, options );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            // Returns a wrapping stream whose events are checked against this schema type as they
            // are read, instead of building an element.
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream( xis, ConditionalMatchSignatureHeaderModelConfig.type, null );
        }

        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
                throws XmlException, XMLStreamException
        {
            // Validating wrapper with caller options.
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream( xis, ConditionalMatchSignatureHeaderModelConfig.type, options );
        }

        /**
         * A private constructor keeps Factory from being instantiated.
         */
        private Factory()
        { // No instance of this class allowed
        }
    }
}
