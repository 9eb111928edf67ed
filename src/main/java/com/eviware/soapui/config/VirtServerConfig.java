/*
 * Describes, as an XmlBeans typed view, one XML element with two string values, name and url. Each
 * can be read or written as a plain String or as a schema-typed XmlString. The type field is
 * resolved once from a named compiled type system through this interface's class loader. Each
 * Factory method hands that same type to the context type loader, so every instance, created empty
 * or parsed, is bound to this schema type. The type-system name and handle string must match the
 * compiled schema resources for the lookup to succeed.
 */
package com.eviware.soapui.config;

import java.io.File;
import java.io.IOException;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * Extends XmlObject directly, so an instance can be saved, copied or queried with the general
 * XmlBeans API as well as through the named accessors here.
 */
public interface VirtServerConfig extends XmlObject {
    /**
     * The schema type of this config, resolved from the compiled type system.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(VirtServerConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sBFAA5EB94BD42EF608645DE7D2C85D1A").resolveHandle("virtserverf9f8type");

    /**
     * The plain getters return the element text converted to a Java String. The x-prefixed
     * variants return the backing XmlString itself.
     */
    String getName();

    XmlString xgetName();

    void setName(String value);

    /**
     * Replaces the url value with an XmlString, keeping its schema type, whereas setUrl converts a
     * plain String.
     */
    void xsetName(XmlString value);

    String getUrl();

    XmlString xgetUrl();

    void setUrl(String value);

    void xsetUrl(XmlString value);

    /**
     * A factory class with static methods for creating instances of this type.
     */
    public static final class Factory {
        /**
         * Both newInstance overloads return a new empty instance bound to the resolved type. The
         * overload without options passes null, so XmlBeans uses its default settings.
         */
        public static VirtServerConfig newInstance() {
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().newInstance(VirtServerConfig.type, null);
        }

        public static VirtServerConfig newInstance(XmlOptions options) {
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().newInstance(VirtServerConfig.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static VirtServerConfig parse(java.lang.String xmlAsString) throws XmlException {
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, VirtServerConfig.type, null);
        }

        public static VirtServerConfig parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, VirtServerConfig.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static VirtServerConfig parse(File file) throws XmlException, IOException {
            // Loads and parses the whole file. It throws IOException if the file cannot be read
            // and XmlException if its content is not well-formed XML.
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().parse(file, VirtServerConfig.type, null);
        }

        public static VirtServerConfig parse(File file, XmlOptions options) throws XmlException, IOException {
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().parse(file, VirtServerConfig.type, options);
        }

        public static VirtServerConfig parse(java.net.URL u) throws XmlException, IOException {
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().parse(u, VirtServerConfig.type, null);
        }

        public static VirtServerConfig parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().parse(u, VirtServerConfig.type, options);
        }

        /**
         * Parses from the given stream. The byte-based stream leaves it to the XML parser to work
         * out the character encoding from the document.
         */
        public static VirtServerConfig parse(java.io.InputStream is) throws XmlException, IOException {
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().parse(is, VirtServerConfig.type, null);
        }

        public static VirtServerConfig parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().parse(is, VirtServerConfig.type, options);
        }

        public static VirtServerConfig parse(java.io.Reader r) throws XmlException, IOException {
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().parse(r, VirtServerConfig.type, null);
        }

        public static VirtServerConfig parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().parse(r, VirtServerConfig.type, options);
        }

        public static VirtServerConfig parse(XMLStreamReader sr) throws XmlException {
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().parse(sr, VirtServerConfig.type, null);
        }

        public static VirtServerConfig parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().parse(sr, VirtServerConfig.type, options);
        }

        /**
         * Builds the instance from an existing W3C DOM node instead of raw text, so no IOException
         * can arise.
         */
        public static VirtServerConfig parse(org.w3c.dom.Node node) throws XmlException {
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().parse(node, VirtServerConfig.type, null);
        }

        public static VirtServerConfig parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().parse(node, VirtServerConfig.type, options);
        }

        /** @deprecated */
        @Deprecated
        public static VirtServerConfig parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().parse(xis, VirtServerConfig.type, null);
        }

        /** @deprecated */
        @Deprecated
        public static VirtServerConfig parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (VirtServerConfig) XmlBeans.getContextTypeLoader().parse(xis, VirtServerConfig.type, options);
        }

        /** @deprecated */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Returns a wrapping XMLInputStream that XmlBeans checks against this type while the
            // caller reads events. Like the other XMLInputStream overloads, it belongs to the
            // deprecated stream API.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, VirtServerConfig.type, null);
        }

        /** @deprecated */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, VirtServerConfig.type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }
}
