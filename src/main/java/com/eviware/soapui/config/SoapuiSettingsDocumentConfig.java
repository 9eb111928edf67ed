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
 * Localname: soapui-settings
 * Java type: com.eviware.soapui.config.SoapuiSettingsDocumentConfig
 */
public interface SoapuiSettingsDocumentConfig extends XmlObject {
    /**
     * A document containing one soapui-settings(@) element.
     * 
     * This bean is an XML document root. It represents a document containing
     * one soapui-settings(@) element.
     * 
     * This is a complex type.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(SoapuiSettingsDocumentConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sC97AAC2C8BD920C0BAFFCDEE06B0FE93")
            .resolveHandle("soapuisettings06c1doctype");

    /**
     * Gets the "soapui-settings" element
     */
    SettingsConfig getSoapuiSettings();

    /**
     * Sets the "soapui-settings" element
     */
    void setSoapuiSettings(SettingsConfig soapuiSettings);

    /**
     * Appends and returns a new empty "soapui-settings" element
     */
    SettingsConfig addNewSoapuiSettings();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        public static SoapuiSettingsDocumentConfig newInstance() {
            // Instances come through the current thread's context class loader, which may not be
            // the loader that resolved type. Null options means defaults. The returned document
            // has no soapui-settings element until one is set or added.
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().newInstance(SoapuiSettingsDocumentConfig.type, null);
        }

        public static SoapuiSettingsDocumentConfig newInstance(XmlOptions options) {
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().newInstance(SoapuiSettingsDocumentConfig.type, options);
        }

        /**
         * Parses the XML text in the given string.
         * Throws XmlException iff the string is not valid XML.
         */
        public static SoapuiSettingsDocumentConfig parse(String xmlAsString) throws XmlException {
            // With the document type supplied, well-formed XML whose root is not soapui-settings
            // is also refused with XmlException. The content under that root is not validated
            // against the schema; call validate() on the result for that.
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, SoapuiSettingsDocumentConfig.type, null);
        }

        /**
         * The shorter overloads hand null to this call, so null options behaves just like them.
         * Options given here affect this parse only.
         */
        public static SoapuiSettingsDocumentConfig parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, SoapuiSettingsDocumentConfig.type, options);
        }

        /**
         * Parses the contents of the given file.
         * Throws XmlException iff the file does not contain valid XML.
         * Throws IOException iff there was a problem reading the file.
         */
        public static SoapuiSettingsDocumentConfig parse(File file) throws XmlException, IOException {
            // The loader opens the file on its own, so the caller keeps no stream for it.
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().parse(file, SoapuiSettingsDocumentConfig.type, null);
        }

        public static SoapuiSettingsDocumentConfig parse(File file, XmlOptions options) throws XmlException, IOException {
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().parse(file, SoapuiSettingsDocumentConfig.type, options);
        }

        /**
         * Parses the contents of the given URL.
         * Throws XmlException iff the URL does not contain valid XML.
         * Throws IOException iff there was a problem reading the URL.
         */
        public static SoapuiSettingsDocumentConfig parse(URL url) throws XmlException, IOException {
            // The loader opens and reads the URL on its own, so the caller keeps no stream for it.
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().parse(url, SoapuiSettingsDocumentConfig.type, null);
        }

        public static SoapuiSettingsDocumentConfig parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().parse(url, SoapuiSettingsDocumentConfig.type, options);
        }

        /**
         * Parses the contents of the given InputStream.
         * Throws XmlException iff the InputStream does not contain valid XML.
         * Throws IOException iff there was a problem reading the InputStream.
         */
        public static SoapuiSettingsDocumentConfig parse(InputStream is) throws XmlException, IOException {
            // Only bytes are given, so the parser is left to detect the character encoding.
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().parse(is, SoapuiSettingsDocumentConfig.type, null);
        }

        public static SoapuiSettingsDocumentConfig parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().parse(is, SoapuiSettingsDocumentConfig.type, options);
        }

        /**
         * Parses the contents of the given Reader.
         * Throws XmlException iff the Reader does not contain valid XML.
         * Throws IOException iff there was a problem reading the Reader.
         */
        public static SoapuiSettingsDocumentConfig parse(Reader r) throws XmlException, IOException {
            // A Reader supplies decoded characters, so any encoding stated in the XML prolog does
            // not affect how the text is read.
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().parse(r, SoapuiSettingsDocumentConfig.type, null);
        }

        public static SoapuiSettingsDocumentConfig parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().parse(r, SoapuiSettingsDocumentConfig.type, options);
        }

        /**
         * Parses an XML document from the given XMLStreamReader.
         * Throws XmlException iff the reader does not contain valid XML.
         */
        public static SoapuiSettingsDocumentConfig parse(XMLStreamReader xsr) throws XmlException {
            // The signature allows only XmlException, so checked failures from the stream reader
            // can reach the caller only in that form.
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().parse(xsr, SoapuiSettingsDocumentConfig.type, null);
        }

        public static SoapuiSettingsDocumentConfig parse(XMLStreamReader xsr, XmlOptions options) throws XmlException {
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().parse(xsr, SoapuiSettingsDocumentConfig.type, options);
        }

        /**
         * Parses an XML document using a DOM Node.
         * Throws XmlException iff the node does not contain valid XML.
         */
        public static SoapuiSettingsDocumentConfig parse(Node node) throws XmlException {
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().parse(node, SoapuiSettingsDocumentConfig.type, null);
        }

        public static SoapuiSettingsDocumentConfig parse(Node node, XmlOptions options) throws XmlException {
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().parse(node, SoapuiSettingsDocumentConfig.type, options);
        }

        /**
         * Parses an XML document using an XMLInputStream.
         * Throws XmlException iff the XMLInputStream does not contain valid XML.
         * Throws XMLStreamException iff there is a problem retrieving events from the XMLInputStream.
         */
        public static SoapuiSettingsDocumentConfig parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Accepts the XmlBeans event stream type, which is separate from the javax.xml.stream
            // reader; both declared exceptions belong to XmlBeans.
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().parse(xis, SoapuiSettingsDocumentConfig.type, null);
        }

        public static SoapuiSettingsDocumentConfig parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (SoapuiSettingsDocumentConfig) XmlBeans.getContextTypeLoader().parse(xis, SoapuiSettingsDocumentConfig.type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Returns a stream wrapper instead of a document. Events are checked against this
            // document type as they are pulled, so invalid content shows up only while reading.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SoapuiSettingsDocumentConfig.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SoapuiSettingsDocumentConfig.type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }
}
