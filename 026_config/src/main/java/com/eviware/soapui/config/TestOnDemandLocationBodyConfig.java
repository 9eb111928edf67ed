/*
 * Models one schema element type whose content is a single "command" child of
 * TestOnDemandCommandConfig type, and supplies the static entry points that create or read
 * instances of it. Each Factory method asks the context type loader for an instance and passes it
 * the shared type constant, so every object it returns is bound to the same schema type. An
 * instance is either built empty with newInstance and then filled through addNewCommand or
 * setCommand, or read from a source through one of the parse overloads.
 * TestOnDemandLocationsRequestDocumentConfig reaches this type through a request's "body" element.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * The accessors declared below read, replace or append the "command" child. addNewCommand creates
 * the child inside this object's own XML tree and returns it, so the caller fills it in place.
 * setCommand instead takes an instance built elsewhere. Each accessor works on the underlying XML
 * store, so a change made through one reference is visible through any other reference to the same
 * node.
 */
public interface TestOnDemandLocationBodyConfig extends XmlObject
{
    /**
     * Resolved once, when the interface is initialised, by looking up a handle in the type system
     * found through this interface's class loader. Every Factory method passes this constant to
     * the loader, so it decides which schema type is built or parsed. All three config types here
     * use the same type-system string, so they resolve from one shared type system.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader( com.eviware.soapui.config.TestOnDemandLocationBodyConfig.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9FD1A454BEDAF0AA596E7ABDA68FF679" ).resolveHandle( "testondemandlocationbodya01dtype" );

    /**
     * Gets the "command" element
     */
    com.eviware.soapui.config.TestOnDemandCommandConfig getCommand();

    /**
     * Sets the "command" element
     */
    void setCommand( com.eviware.soapui.config.TestOnDemandCommandConfig command );

    /**
     * Appends and returns a new empty "command" element
     */
    com.eviware.soapui.config.TestOnDemandCommandConfig addNewCommand();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty instance that is not attached to any document and uses default options.
         * It has no "command" child until addNewCommand or setCommand is called.
         */
        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig newInstance()
        {
            // The cast holds only because this same interface's type constant is the one handed to
            // the loader. Passing another type here would hand back an object of a different
            // interface.
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
        }

        /**
         * Same as the no-argument form, but the options are handed to the loader as they are. The
         * no-argument form simply passes null in their place.
         */
        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig newInstance( XmlOptions options )
        {
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.lang.String xmlAsString ) throws XmlException
        {
            // Treats the whole string as XML text and returns it typed as this schema type.
            // Malformed text surfaces as the checked XmlException, so callers must handle it.
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
        }

        /**
         * The options let the caller adjust the loader, for example to load line numbers or to
         * collect errors in a listener.
         */
        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
        {
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.io.File file ) throws XmlException, java.io.IOException
        {
            // Besides XmlException for bad XML, an IOException surfaces when the file cannot be
            // read.
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( file, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
        }

        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.io.File file, XmlOptions options ) throws XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( file, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
        }

        /**
         * @param u the URL from which to load an xml document
         */
        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.net.URL u ) throws XmlException, java.io.IOException
        {
            // The same two kinds of failure apply here: XmlException for the content and
            // IOException for fetching it from the URL.
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( u, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
        }

        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.net.URL u, XmlOptions options ) throws XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( u, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
        }

        /**
         * @param is the inputstream to use
         */
        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.io.InputStream is ) throws XmlException, java.io.IOException
        {
            // Reads raw bytes, so the XML parser works out the character encoding from the stream
            // itself.
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( is, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
        }

        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.io.InputStream is, XmlOptions options ) throws XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( is, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
        }

        /**
         * @param r the reader to use
         */
        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.io.Reader r ) throws XmlException, java.io.IOException
        {
            // The reader supplies already-decoded characters, so the reader decides how bytes
            // became text, not the encoding declared inside the XML.
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( r, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
        }

        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.io.Reader r, XmlOptions options ) throws XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( r, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
        }

        /**
         * @param xsr the xmlstreamreader to use
         */
        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( javax.xml.stream.XMLStreamReader xsr ) throws XmlException
        {
            // Takes its input from a StAX reader. Unlike the file, URL and stream forms, it
            // declares only XmlException.
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( xsr, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
        }

        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( javax.xml.stream.XMLStreamReader xsr, XmlOptions options ) throws XmlException
        {
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( xsr, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
        }

        /**
         * @param node the node to be parsed into an object
         */
        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( org.w3c.dom.Node node ) throws XmlException
        {
            // Builds the typed instance from an existing DOM node instead of parsing text.
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( node, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
        }

        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException
        {
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( node, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
        }

        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            // Reads from XmlBeans' own streaming interface, so it can also raise
            // XMLStreamException while reading that stream.
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( xis, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
        }

        public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( xis, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
        }

        /**
         * Does not build an instance. It wraps the given stream so that the events passing through
         * are validated against this type as they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
        }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
        }

        /**
         * Private and empty so that Factory stays a holder of static methods that cannot be
         * instantiated.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}
