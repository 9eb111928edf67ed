/*
 * Binds the soapui-factories XML document to a typed object that holds a single
 * SoapUIFactoriesConfig root element. The type field looks up the schema type once. The nested
 * Factory then gives that type, together with a source (nothing, a string, file, URL, byte stream,
 * reader, StAX reader, DOM node or legacy input stream), to the XmlBeans context type loader and
 * casts the result back to this interface. The accessors read, replace or create the root element.
 * Every Factory method reads the type field, so the schema type system must be reachable from this
 * interface's class loader before any of them can succeed. Each overload without XmlOptions
 * forwards null, so the library defaults apply.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;

/**
 * An XML document type.
 * Localname: soapui-factories
 * Java type: com.eviware.soapui.config.SoapuiFactoriesDocumentConfig
 *
 * Automatically generated - do not modify.
 */
public interface SoapuiFactoriesDocumentConfig extends XmlObject
{
    /**
     * Interface fields are implicitly static and final, so this lookup runs once, when the
     * interface is first initialized. It resolves a handle inside the type system found through
     * this interface's own class loader. The Factory methods below instead go through the thread's
     * context type loader, so the two steps use different loaders. The handle and the type-system
     * name must match entries in that system exactly, or the lookup fails and every use of this
     * interface fails with it.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(SoapuiFactoriesDocumentConfig.class
            .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6510D0D608C0ADF5487B56F0C27819BA")
            .resolveHandle("soapuifactories26a6doctype");

    /**
     * A document root
     * <p/>
     * This is a root element soapui-factories.
     */
    SoapUIFactoriesConfig getSoapuiFactories();

    /**
     * Sets the "soapui-factories" element
     */
    void setSoapuiFactories(SoapUIFactoriesConfig soapUIFactories);

    /**
     * Appends and returns a new empty "soapui-factories" element
     */
    SoapUIFactoriesConfig addNewSoapuiFactories();

    /**
     * A factory class with which the type SoapuiFactoriesDocumentConfig can be created.
     */
    static final class Factory
    {
        /**
         * Creates an empty document of this type with default settings. Callers usually follow
         * with addNewSoapuiFactories to give it a root element before filling it in.
         */
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig newInstance()
        {
            // The cast is sound because the loader is asked for exactly this schema type, and this
            // interface is what that type maps to.
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().newInstance(com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, null);
        }

        /**
         * Works like the no-argument form but lets the caller's options steer creation. Passing
         * null here gives the same result as the overload above, which forwards null itself.
         */
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig newInstance(XmlOptions options)
        {
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().newInstance(com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
            // Parses the whole string as one document of this type in a single call. Malformed
            // input is reported through XmlException rather than through a null result.
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(xmlAsString, com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, null);
        }

        /**
         * Forwards the caller's options unchanged, so a null argument gives the same result as the
         * one-argument string parse.
         */
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(xmlAsString, com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reads and parses the file in one step. Read failures surface as IOException and
            // parse failures as XmlException, so callers must handle both.
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, null);
        }

        /**
         * This is the file overload with caller-supplied options. The options reach the loader
         * untouched, with no defaults merged in here.
         */
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, options);
        }

        /**
         * @param u the url from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The URL is handed straight to the loader, which does the fetching. Any access
            // problem while reading it arrives as IOException alongside the usual XmlException.
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(u, com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, null);
        }

        /**
         * This is the URL overload that carries options. Apart from the options it behaves the
         * same as the one above.
         */
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(u, com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, options);
        }

        /**
         * @param is the input stream from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The byte stream is passed through unwrapped. Any buffering or closing of the stream
            // is left to the loader and the caller.
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(is, com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, null);
        }

        /**
         * This stream overload with options lets the caller adjust parsing without changing the
         * source.
         */
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(is, com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, options);
        }

        /**
         * @param r the reader from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // A Reader already yields characters, so this path starts from text rather than from
            // raw bytes as the InputStream overloads do.
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(r, com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, null);
        }

        /**
         * The Reader variant with options, forwarded as given.
         */
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(r, com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, options);
        }

        /**
         * Builds the document from a StAX reader. Unlike the file, URL, stream and Reader forms,
         * the StAX and DOM overloads declare only XmlException.
         */
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(sr, com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, null);
        }

        /**
         * Options-carrying StAX overload. The reader's current position is what the loader starts
         * consuming from.
         */
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(sr, com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, options);
        }

        /**
         * Builds the typed document from an existing DOM node instead of from serialized XML text.
         */
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(node, com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, null);
        }

        /**
         * This is the DOM overload with options; the node is passed as-is.
         */
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(node, com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, options);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // This deprecated overload reads the library's own XMLInputStream rather than a
            // javax.xml.stream reader. That is why it also declares the library's
            // XMLStreamException.
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(xis, com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, null);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static com.eviware.soapui.config.SoapuiFactoriesDocumentConfig parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Deprecated stream parse with options, kept in step with the overload above.
            return (com.eviware.soapui.config.SoapuiFactoriesDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(xis, com.eviware.soapui.config.SoapuiFactoriesDocumentConfig.type, options);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Rather than building an object, this returns a wrapper stream whose reading is
            // checked against this document type. It names the field as plain type, which is the
            // same constant the other methods spell out in full.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same validating wrapper, with the caller's options passed through.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * The empty private constructor stops Factory from being instantiated, so its static
         * methods are the only way to use it.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}
