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
 * Localname: soapui-project
 * Java type: com.eviware.soapui.config.SoapuiProjectDocumentConfig
 */
public interface SoapuiProjectDocumentConfig extends XmlObject {
    /**
     * A document containing one soapui-project(@) element.
     * 
     * This bean is an XML document root. It represents a document containing
     * one soapui-project(@) element.
     * 
     * This is a complex type.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(SoapuiProjectDocumentConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sC97AAC2C8BD920C0BAFFCDEE06B0FE93")
            .resolveHandle("soapuiprojectb615doctype");

    /**
     * Gets the "soapui-project" element
     */
    ProjectConfig getSoapuiProject();

    /**
     * Sets the "soapui-project" element
     */
    void setSoapuiProject(ProjectConfig soapuiProject);

    /**
     * Appends and returns a new empty "soapui-project" element
     */
    ProjectConfig addNewSoapuiProject();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        public static SoapuiProjectDocumentConfig newInstance() {
            // The type loader is taken from the current thread's context class loader, which can
            // differ from the loader that resolved type. Null options means defaults. The document
            // starts without a soapui-project element; set or add one before use.
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().newInstance(SoapuiProjectDocumentConfig.type, null);
        }

        public static SoapuiProjectDocumentConfig newInstance(XmlOptions options) {
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().newInstance(SoapuiProjectDocumentConfig.type, options);
        }

        /**
         * Parses the XML text in the given string.
         * Throws XmlException iff the string is not valid XML.
         */
        public static SoapuiProjectDocumentConfig parse(String xmlAsString) throws XmlException {
            // Well-formed XML is still rejected with XmlException when its root element is not
            // soapui-project, because the document type is passed along. Content below the root is
            // not checked against the schema until validate() is called on the result.
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, SoapuiProjectDocumentConfig.type, null);
        }

        /**
         * The overloads without options pass null here, so null gives the same result as the
         * shorter form. Options affect only this call.
         */
        public static SoapuiProjectDocumentConfig parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, SoapuiProjectDocumentConfig.type, options);
        }

        /**
         * Parses the contents of the given file.
         * Throws XmlException iff the file does not contain valid XML.
         * Throws IOException iff there was a problem reading the file.
         */
        public static SoapuiProjectDocumentConfig parse(File file) throws XmlException, IOException {
            // The file is opened by the loader, so the caller has no stream of its own to manage.
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().parse(file, SoapuiProjectDocumentConfig.type, null);
        }

        public static SoapuiProjectDocumentConfig parse(File file, XmlOptions options) throws XmlException, IOException {
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().parse(file, SoapuiProjectDocumentConfig.type, options);
        }

        /**
         * Parses the contents of the given URL.
         * Throws XmlException iff the URL does not contain valid XML.
         * Throws IOException iff there was a problem reading the URL.
         */
        public static SoapuiProjectDocumentConfig parse(URL url) throws XmlException, IOException {
            // The URL is opened and read by the loader, so the caller has no stream of its own to
            // manage.
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().parse(url, SoapuiProjectDocumentConfig.type, null);
        }

        public static SoapuiProjectDocumentConfig parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().parse(url, SoapuiProjectDocumentConfig.type, options);
        }

        /**
         * Parses the contents of the given InputStream.
         * Throws XmlException iff the InputStream does not contain valid XML.
         * Throws IOException iff there was a problem reading the InputStream.
         */
        public static SoapuiProjectDocumentConfig parse(InputStream is) throws XmlException, IOException {
            // Raw bytes arrive here, so the parser has to determine the character encoding.
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().parse(is, SoapuiProjectDocumentConfig.type, null);
        }

        public static SoapuiProjectDocumentConfig parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().parse(is, SoapuiProjectDocumentConfig.type, options);
        }

        /**
         * Parses the contents of the given Reader.
         * Throws XmlException iff the Reader does not contain valid XML.
         * Throws IOException iff there was a problem reading the Reader.
         */
        public static SoapuiProjectDocumentConfig parse(Reader r) throws XmlException, IOException {
            // Characters from a Reader are already decoded, so the encoding named in the XML
            // prolog has no effect on how they are read.
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().parse(r, SoapuiProjectDocumentConfig.type, null);
        }

        public static SoapuiProjectDocumentConfig parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().parse(r, SoapuiProjectDocumentConfig.type, options);
        }

        /**
         * Parses an XML document from the given XMLStreamReader.
         * Throws XmlException iff the reader does not contain valid XML.
         */
        public static SoapuiProjectDocumentConfig parse(XMLStreamReader xsr) throws XmlException {
            // Because only XmlException is declared, checked failures from the stream reader can
            // only surface as XmlException.
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().parse(xsr, SoapuiProjectDocumentConfig.type, null);
        }

        public static SoapuiProjectDocumentConfig parse(XMLStreamReader xsr, XmlOptions options) throws XmlException {
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().parse(xsr, SoapuiProjectDocumentConfig.type, options);
        }

        /**
         * Parses an XML document using a DOM Node.
         * Throws XmlException iff the node does not contain valid XML.
         */
        public static SoapuiProjectDocumentConfig parse(Node node) throws XmlException {
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().parse(node, SoapuiProjectDocumentConfig.type, null);
        }

        public static SoapuiProjectDocumentConfig parse(Node node, XmlOptions options) throws XmlException {
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().parse(node, SoapuiProjectDocumentConfig.type, options);
        }

        /**
         * Parses an XML document using an XMLInputStream.
         * Throws XmlException iff the XMLInputStream does not contain valid XML.
         * Throws XMLStreamException iff there is a problem retrieving events from the XMLInputStream.
         */
        public static SoapuiProjectDocumentConfig parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // This overload takes the XmlBeans event stream type rather than javax.xml.stream;
            // both exceptions it declares are XmlBeans types.
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().parse(xis, SoapuiProjectDocumentConfig.type, null);
        }

        public static SoapuiProjectDocumentConfig parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (SoapuiProjectDocumentConfig) XmlBeans.getContextTypeLoader().parse(xis, SoapuiProjectDocumentConfig.type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Gives back a wrapping stream, not a document. Each event is checked against this
            // document type as it passes, so errors appear during reading rather than up front.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SoapuiProjectDocumentConfig.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SoapuiProjectDocumentConfig.type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }
}
