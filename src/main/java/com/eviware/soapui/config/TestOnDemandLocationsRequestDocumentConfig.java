/*
 * Gives a typed view of a whole XML document whose root element is "testOnDemandLocationsRequest",
 * with a chain of nested element types beneath it. The root holds one "request". That request
 * holds a "header" of TestOnDemandHeaderConfig, a "body" of TestOnDemandLocationBodyConfig and an
 * "apiVersion" attribute that can be present or absent. Only the outer Factory can parse. The
 * nested factories only create empty instances, so reading an existing request means parsing the
 * document and walking getTestOnDemandLocationsRequest and then getRequest. Building one runs the
 * other way: newInstance on the document, then addNewTestOnDemandLocationsRequest and
 * addNewRequest, then addNewHeader and addNewBody, each of which returns the child to fill.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * An XML document.
 */
public interface TestOnDemandLocationsRequestDocumentConfig extends XmlObject
{
    /**
     * This is the type of the document as a whole. It is distinct from
     * TestOnDemandLocationsRequest.type below, which describes the root element's content, and
     * from Request.type. Each Factory must pass the constant of its own interface, or the cast on
     * its result would not match.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader( com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9FD1A454BEDAF0AA596E7ABDA68FF679" ).resolveHandle( "testondemandlocationsrequest1773doctype" );

    /**
     * Gets the "testOnDemandLocationsRequest" element
     */
    com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest getTestOnDemandLocationsRequest();

    /**
     * Sets the "testOnDemandLocationsRequest" element
     */
    void setTestOnDemandLocationsRequest( com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest testOnDemandLocationsRequest );

    /**
     * Appends and returns a new empty "testOnDemandLocationsRequest" element
     */
    com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest addNewTestOnDemandLocationsRequest();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Returns an empty document with no root element yet. Call
         * addNewTestOnDemandLocationsRequest, or setTestOnDemandLocationsRequest, before any
         * request content can be reached.
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig newInstance()
        {
            // The cast is correct only because the document type constant is passed to the loader,
            // not a nested one.
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
        }

        /**
         * Passes the caller's options to the loader. The no-argument form passes null in their
         * place.
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig newInstance( XmlOptions options )
        {
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.lang.String xmlAsString ) throws XmlException
        {
            // The result is the document, not the request. The parsed content is therefore reached
            // through getTestOnDemandLocationsRequest and then getRequest, since the nested
            // factories offer no parse of their own.
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
        }

        /**
         * Same string parse, with options such as line-number loading or an error listener passed
         * to the loader.
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
        {
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.io.File file ) throws XmlException, java.io.IOException
        {
            // Fails with IOException when the file cannot be read and with XmlException when its
            // content is not well-formed XML.
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse( file, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
        }

        /**
         * File parse with caller-supplied options, which are passed to the loader as they are.
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.io.File file, XmlOptions options ) throws XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse( file, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
        }

        /**
         * @param u the URL from which to load an xml document
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.net.URL u ) throws XmlException, java.io.IOException
        {
            // Loads the document from a URL. Fetching problems arrive as IOException and content
            // problems as XmlException.
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse( u, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
        }

        /**
         * URL variant that takes options. It is otherwise identical to the form above.
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.net.URL u, XmlOptions options ) throws XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse( u, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
        }

        /**
         * @param is the inputstream to use
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.io.InputStream is ) throws XmlException, java.io.IOException
        {
            // Reads raw bytes, leaving the XML parser to work out the character encoding from the
            // stream.
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse( is, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
        }

        /**
         * Byte-stream variant that takes options. The loader receives them together with the
         * document type constant.
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.io.InputStream is, XmlOptions options ) throws XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse( is, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
        }

        /**
         * @param r the reader to use
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.io.Reader r ) throws XmlException, java.io.IOException
        {
            // Reads already-decoded characters, so the encoding declared in the XML text does not
            // decide how it is read.
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse( r, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
        }

        /**
         * Reader variant that takes options. It is otherwise the same as the form above.
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.io.Reader r, XmlOptions options ) throws XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse( r, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
        }

        /**
         * @param xsr the xmlstreamreader to use
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( javax.xml.stream.XMLStreamReader xsr ) throws XmlException
        {
            // Takes its input from a StAX reader. Only XmlException is declared, unlike the file,
            // URL and stream forms.
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse( xsr, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
        }

        /**
         * StAX variant that takes options for the loader.
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( javax.xml.stream.XMLStreamReader xsr, XmlOptions options ) throws XmlException
        {
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse( xsr, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
        }

        /**
         * @param node the node to be parsed into an object
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( org.w3c.dom.Node node ) throws XmlException
        {
            // Wraps an existing DOM node as a typed document instead of parsing text.
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse( node, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
        }

        /**
         * DOM variant that takes options for the loader.
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException
        {
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse( node, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
        }

        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            // Reads XmlBeans' own streaming interface, so XMLStreamException can also arise from
            // the stream itself.
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse( xis, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
        }

        /**
         * Same stream parse, with options handed to the loader.
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse( xis, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
        }

        /**
         * Returns a wrapped stream that checks events against the document type as they pass
         * through. No document object is built.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
        }

        /**
         * Validating wrapper that also takes options, for example an error listener to collect
         * what validation reports.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
        }

        /**
         * Private and empty so that the outer Factory cannot be instantiated.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }

    /**
     * An XML testOnDemandLocationsRequest(@).
     * <p/>
     * This is a complex type.
     */
    public interface TestOnDemandLocationsRequest extends XmlObject
    {
        /**
         * The content type of the root element. Its accessors, declared below, read, replace or
         * append the single "request" child. The Factory that follows offers only newInstance, so
         * this type is never parsed on its own.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                XmlBeans.typeSystemForClassLoader( com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9FD1A454BEDAF0AA596E7ABDA68FF679" ).resolveHandle( "testondemandlocationsrequeste95celemtype" );

        /**
         * Gets the "request" element
         */
        com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request getRequest();

        /**
         * Sets the "request" element
         */
        void setRequest( com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request request );

        /**
         * Appends and returns a new empty "request" element
         */
        com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request addNewRequest();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory
        {
            /**
             * Creates a root-content instance that is not attached to any document. To place it in
             * a document, pass it to setTestOnDemandLocationsRequest;
             * addNewTestOnDemandLocationsRequest instead creates the instance directly inside the
             * document.
             */
            public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest newInstance()
            {
                return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.type, null );
            }

            /**
             * Same creation with caller options passed to the loader.
             */
            public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest newInstance( XmlOptions options )
            {
                return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.type, options );
            }

            /**
             * Keeps this nested Factory from being instantiated.
             */
            private Factory()
            {
            } // No instance of this class allowed
        }

        /**
         * An XML request(@).
         * <p/>
         * This is a complex type.
         */
        public interface Request extends XmlObject
        {
            /**
             * The content type of the "request" element. Header and body each have get, set and
             * addNew accessors, like the levels above. For "apiVersion", the plain accessors use a
             * Java String while the x-forms use the typed XmlString value. isSetApiVersion tells
             * whether the attribute is present, and unsetApiVersion removes it.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    XmlBeans.typeSystemForClassLoader( com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9FD1A454BEDAF0AA596E7ABDA68FF679" ).resolveHandle( "requestff21elemtype" );

            /**
             * Gets the "header" element
             */
            com.eviware.soapui.config.TestOnDemandHeaderConfig getHeader();

            /**
             * Sets the "header" element
             */
            void setHeader( com.eviware.soapui.config.TestOnDemandHeaderConfig header );

            /**
             * Appends and returns a new empty "header" element
             */
            com.eviware.soapui.config.TestOnDemandHeaderConfig addNewHeader();

            /**
             * Gets the "body" element
             */
            com.eviware.soapui.config.TestOnDemandLocationBodyConfig getBody();

            /**
             * Sets the "body" element
             */
            void setBody( com.eviware.soapui.config.TestOnDemandLocationBodyConfig body );

            /**
             * Appends and returns a new empty "body" element
             */
            com.eviware.soapui.config.TestOnDemandLocationBodyConfig addNewBody();

            /**
             * Gets the "apiVersion" attribute
             */
            java.lang.String getApiVersion();

            /**
             * Gets (as xml) the "apiVersion" attribute
             */
            org.apache.xmlbeans.XmlString xgetApiVersion();

            /**
             * True if has "apiVersion" attribute
             */
            boolean isSetApiVersion();

            /**
             * Sets the "apiVersion" attribute
             */
            void setApiVersion( java.lang.String apiVersion );

            /**
             * Sets (as xml) the "apiVersion" attribute
             */
            void xsetApiVersion( org.apache.xmlbeans.XmlString apiVersion );

            /**
             * Unsets the "apiVersion" attribute
             */
            void unsetApiVersion();

            /**
             * A factory class with static methods for creating instances
             * of this type.
             */

            public static final class Factory
            {
                /**
                 * Creates an empty request with no header, body or apiVersion. Each is added
                 * through its own accessors before use.
                 */
                public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request newInstance()
                {
                    // The cast relies on Request.type being the type handed to the loader.
                    return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request.type, null );
                }

                /**
                 * Same creation with caller options passed to the loader.
                 */
                public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request newInstance( XmlOptions options )
                {
                    return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request.type, options );
                }

                /**
                 * Keeps the innermost Factory from being instantiated.
                 */
                private Factory()
                {
                } // No instance of this class allowed
            }
        }
    }
}
