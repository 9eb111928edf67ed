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
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document type.
 * Localname: soapui-listeners
 * Java type: com.eviware.soapui.config.SoapuiListenersDocumentConfig
 */
public interface SoapuiListenersDocumentConfig extends XmlObject {
    /**
     * A document containing one soapui-listeners(@) element.
     * 
     * This bean is an XML document root. It represents a document containing
     * one soapui-listeners(@) element.
     * 
     * This is a complex type.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(SoapuiListenersDocumentConfig.class
            .getClassLoader(), "schemaorg_apache_xmlbeans.system.sC97AAC2C8BD920C0BAFFCDEE06B0FE93")
            .resolveHandle("soapuilisteners3a6fdoctype");

    /**
     * Gets the "soapui-listeners" element
     */
    SoapUIListenersConfig getSoapuiListeners();

    /**
     * Sets the "soapui-listeners" element
     */
    void setSoapuiListeners(SoapUIListenersConfig soapuiListeners);

    /**
     * Appends and returns a new empty "soapui-listeners" element
     */
    SoapUIListenersConfig addNewSoapuiListeners();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        public static SoapuiListenersDocumentConfig newInstance() {
            // The type loader comes from the current thread's context class loader, which need not
            // be the loader that resolved type above. Null options means defaults. The new
            // document has no soapui-listeners element until one is set or added.
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().newInstance(SoapuiListenersDocumentConfig.type, null);
        }

        public static SoapuiListenersDocumentConfig newInstance(XmlOptions options) {
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().newInstance(SoapuiListenersDocumentConfig.type, options);
        }

        /**
         * Parses the XML text in the given string.
         * Throws XmlException iff the string is not valid XML.
         */
        public static SoapuiListenersDocumentConfig parse(String xmlAsString) throws XmlException {
            // Passing the document type makes the loader reject well-formed XML whose root element
            // is not soapui-listeners, also with XmlException. Parsing alone does not check the
            // content against the schema; call validate() on the result for that.
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, SoapuiListenersDocumentConfig.type, null);
        }

        /**
         * Every overload without options passes null here, so null behaves exactly like the
         * shorter form. The options apply to this call only.
         */
        public static SoapuiListenersDocumentConfig parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, SoapuiListenersDocumentConfig.type, options);
        }

        /**
         * Parses the contents of the given file.
         * Throws XmlException iff the file does not contain valid XML.
         * Throws IOException iff there was a problem reading the file.
         */
        public static SoapuiListenersDocumentConfig parse(File file) throws XmlException, IOException {
            // The loader opens the file itself, so the caller holds no stream for it.
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().parse(file, SoapuiListenersDocumentConfig.type, null);
        }

        public static SoapuiListenersDocumentConfig parse(File file, XmlOptions options) throws XmlException, IOException {
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().parse(file, SoapuiListenersDocumentConfig.type, options);
        }

        /**
         * Parses the contents of the given URL.
         * Throws XmlException iff the URL does not contain valid XML.
         * Throws IOException iff there was a problem reading the URL.
         */
        public static SoapuiListenersDocumentConfig parse(URL url) throws XmlException, IOException {
            // The loader opens and reads the URL itself, so the caller holds no stream for it.
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().parse(url, SoapuiListenersDocumentConfig.type, null);
        }

        public static SoapuiListenersDocumentConfig parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().parse(url, SoapuiListenersDocumentConfig.type, options);
        }

        /**
         * Parses the contents of the given InputStream.
         * Throws XmlException iff the InputStream does not contain valid XML.
         * Throws IOException iff there was a problem reading the InputStream.
         */
        public static SoapuiListenersDocumentConfig parse(InputStream is) throws XmlException, IOException {
            // The stream supplies raw bytes, so working out the character encoding is left to the
            // parser.
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().parse(is, SoapuiListenersDocumentConfig.type, null);
        }

        public static SoapuiListenersDocumentConfig parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().parse(is, SoapuiListenersDocumentConfig.type, options);
        }

        /**
         * Parses the contents of the given Reader.
         * Throws XmlException iff the Reader does not contain valid XML.
         * Throws IOException iff there was a problem reading the Reader.
         */
        public static SoapuiListenersDocumentConfig parse(Reader r) throws XmlException, IOException {
            // A Reader hands over characters that are already decoded, so an encoding declared in
            // the XML prolog does not change how the text is read.
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().parse(r, SoapuiListenersDocumentConfig.type, null);
        }

        public static SoapuiListenersDocumentConfig parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().parse(r, SoapuiListenersDocumentConfig.type, options);
        }

        /**
         * Parses an XML document from the given XMLStreamReader.
         * Throws XmlException iff the reader does not contain valid XML.
         */
        public static SoapuiListenersDocumentConfig parse(XMLStreamReader xsr) throws XmlException {
            // Only XmlException is declared, so checked failures from the stream reader can reach
            // the caller only as XmlException.
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().parse(xsr, SoapuiListenersDocumentConfig.type, null);
        }

        public static SoapuiListenersDocumentConfig parse(XMLStreamReader xsr, XmlOptions options) throws XmlException {
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().parse(xsr, SoapuiListenersDocumentConfig.type, options);
        }

        /**
         * Parses an XML document using a DOM Node.
         * Throws XmlException iff the node does not contain valid XML.
         */
        public static SoapuiListenersDocumentConfig parse(Node node) throws XmlException {
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().parse(node, SoapuiListenersDocumentConfig.type, null);
        }

        public static SoapuiListenersDocumentConfig parse(Node node, XmlOptions options) throws XmlException {
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().parse(node, SoapuiListenersDocumentConfig.type, options);
        }

        /**
         * Parses an XML document using an XMLInputStream.
         * Throws XmlException iff the XMLInputStream does not contain valid XML.
         * Throws XMLStreamException iff there is a problem retrieving events from the XMLInputStream.
         */
        public static SoapuiListenersDocumentConfig parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Takes the XmlBeans event stream type, not the javax.xml.stream reader; both declared
            // exceptions also come from XmlBeans packages.
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().parse(xis, SoapuiListenersDocumentConfig.type, null);
        }

        public static SoapuiListenersDocumentConfig parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (SoapuiListenersDocumentConfig) XmlBeans.getContextTypeLoader().parse(xis, SoapuiListenersDocumentConfig.type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Returns a wrapper rather than a document. Events pass through while being checked
            // against this document type, so invalid content is reported as the stream is read.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SoapuiListenersDocumentConfig.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SoapuiListenersDocumentConfig.type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }
}
