/*
 * Maps the soapui-listeners XML document onto a typed object whose only root element is a
 * SoapUIListenersConfig. The schema type is looked up into the type field once. Factory then pairs
 * that type with an input (nothing, a string, file, URL, byte stream, reader, StAX reader, DOM
 * node or legacy XMLInputStream), asks the XmlBeans context type loader to build or parse it, and
 * casts the result to this interface. The getter, setter and adder work on that root element. All
 * Factory methods depend on the type field, so this interface's class loader must be able to find
 * the schema type system first. Overloads without XmlOptions pass null for library defaults.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;

/**
 * An XML document type.
 * Localname: soapui-listeners
 * Java type: com.eviware.soapui.config.SoapuiListenersDocumentConfig
 *
 * Automatically generated - do not modify.
 */
public interface SoapuiListenersDocumentConfig extends XmlObject
{
    /**
     * Because interface fields are implicitly static and final, this value is computed a single
     * time, when the interface is initialized. The lookup goes through the class loader of this
     * interface, while the Factory methods build and parse through the context type loader, so two
     * different loaders are involved. The type-system name and handle must both exist as written,
     * or initializing this interface fails.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(SoapuiListenersDocumentConfig.class
            .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6510D0D608C0ADF5487B56F0C27819BA")
            .resolveHandle("soapuilisteners3a6fdoctype");

    /**
     * A document root
     * <p/>
     * This is a root element soapui-listeners.
     */
    SoapUIListenersConfig getSoapuiListeners();

    /**
     * Sets the "soapui-listeners" element
     */
    void setSoapuiListeners(SoapUIListenersConfig soapUIListeners);

    /**
     * Appends and returns a new empty "soapui-listeners" element
     */
    SoapUIListenersConfig addNewSoapuiListeners();

    /**
     * A factory class with which the type SoapuiListenersDocumentConfig can be created.
     */
    static final class Factory
    {
        /**
         * Returns a new, empty document of this type using default settings. addNewSoapuiListeners
         * is the usual next step to attach its root element.
         */
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig newInstance()
        {
            // The loader is asked for exactly this schema type, which is what makes the downcast
            // to this interface hold.
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().newInstance(com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, null);
        }

        /**
         * This overload accepts options for creating the empty document. A null argument matches
         * the plain overload, which forwards null itself.
         */
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig newInstance(XmlOptions options)
        {
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().newInstance(com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
            // Turns the whole string into one document of this type. Bad input is reported by
            // throwing XmlException, not by returning null.
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(xmlAsString, com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, null);
        }

        /**
         * Passes the options straight through, so null options reproduce the one-argument string
         * parse exactly.
         */
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(xmlAsString, com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reads and parses the file in one call. The caller must be ready for IOException from
            // reading and XmlException from parsing.
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, null);
        }

        /**
         * This file overload with options forwards them unmodified to the loader.
         */
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, options);
        }

        /**
         * @param u the url from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The loader itself reads from the URL, so failures to reach or read it come back as
            // IOException.
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(u, com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, null);
        }

        /**
         * This URL overload with options otherwise matches the plain URL parse.
         */
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(u, com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, options);
        }

        /**
         * @param is the input stream from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The byte stream goes to the loader as given, with no wrapping here. Closing it stays
            // with the caller or the loader.
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(is, com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, null);
        }

        /**
         * This byte-stream parse takes options, letting parsing be tuned without changing the
         * source.
         */
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(is, com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, options);
        }

        /**
         * @param r the reader from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // This path starts from characters supplied by the Reader, not from bytes as the
            // InputStream overloads do.
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(r, com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, null);
        }

        /**
         * This Reader overload forwards the options untouched.
         */
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(r, com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, options);
        }

        /**
         * Parses from a StAX reader starting at its current position. Like the DOM forms, it
         * declares XmlException only, with no IOException.
         */
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(sr, com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, null);
        }

        /**
         * This StAX variant takes options and is otherwise the same as the overload above.
         */
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(sr, com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, options);
        }

        /**
         * Wraps an existing DOM node as a typed document, skipping any text serialization.
         */
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(node, com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, null);
        }

        /**
         * This DOM node overload with options passes the node along unchanged.
         */
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(node, com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, options);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Deprecated path for the library's own XMLInputStream. It additionally declares that
            // library's XMLStreamException.
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(xis, com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, null);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static com.eviware.soapui.config.SoapuiListenersDocumentConfig parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Options-taking form of the deprecated stream parse.
            return (com.eviware.soapui.config.SoapuiListenersDocumentConfig)
                    XmlBeans.getContextTypeLoader().parse(xis, com.eviware.soapui.config.SoapuiListenersDocumentConfig.type, options);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Produces a stream wrapper that checks what is read against this document type,
            // instead of returning a parsed object. Plain type here refers to the same constant
            // written out in full elsewhere.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Validating wrapper that also passes the caller's options through.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * The empty private constructor prevents any Factory instance, leaving only its static
         * methods to call.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}
