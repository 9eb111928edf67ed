/*
 * Declares the typed XML view of a string value that also carries an optional compression setting,
 * with a nested factory to create or parse it. Because the interface extends XmlString, the text
 * itself is read and written through the inherited string accessors, and the methods declared here
 * deal only with the compression setting. The static type field resolves the schema type once.
 * Each factory method passes that type to the XMLBeans context type loader, which builds or parses
 * the XML and returns an object cast to this interface.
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
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * XMLBeans binding for the CompressedString schema type: a string value
 * with an optional compression setting.
 */
public interface CompressedStringConfig extends XmlString {
    /**
     * Looked up through this interface's class loader from the named type system, which is the
     * same name used by the other bindings in this package, so they all resolve from one compiled
     * schema; the handle selects this type.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(CompressedStringConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s406B0DA033C25876239C9562D0A8E989").resolveHandle("compressedstring54detype");

    /**
     * Returns the setting as a string; since the setting is optional, isSetCompression is what
     * tells whether it is present at all.
     */
    String getCompression();

    /**
     * Same setting as an XmlString wrapper, for callers that need the typed XML value rather than
     * a Java string.
     */
    XmlString xgetCompression();

    boolean isSetCompression();

    /**
     * After this call isSetCompression reports the setting as present; unsetCompression removes it
     * again, so it counts as absent rather than as an empty string.
     */
    void setCompression(String compression);

    void xsetCompression(XmlString compression);

    void unsetCompression();

    /**
     * Holds only static entry points; each forwards to the context type loader with this
     * interface's type and either null options, meaning the XMLBeans defaults, or the caller's
     * options.
     */
    public static final class Factory {
        public static CompressedStringConfig newInstance() {
            // Creates a new instance of this type; the cast assumes the loader returns an object
            // implementing this interface.
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().newInstance(CompressedStringConfig.type, null);
        }

        public static CompressedStringConfig newInstance(XmlOptions options) {
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().newInstance(CompressedStringConfig.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static CompressedStringConfig parse(String xmlAsString) throws XmlException {
            // Parses XML text as this type, so one call reads both the string content and any
            // compression setting; text the loader cannot parse raises XmlException.
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, CompressedStringConfig.type, null);
        }

        public static CompressedStringConfig parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, CompressedStringConfig.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static CompressedStringConfig parse(File file) throws XmlException, IOException {
            // File, URL, stream and reader overloads also raise IOException when the source cannot
            // be read.
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().parse(file, CompressedStringConfig.type, null);
        }

        public static CompressedStringConfig parse(File file, XmlOptions options) throws XmlException, IOException {
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().parse(file, CompressedStringConfig.type, options);
        }

        public static CompressedStringConfig parse(URL u) throws XmlException, IOException {
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().parse(u, CompressedStringConfig.type, null);
        }

        public static CompressedStringConfig parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().parse(u, CompressedStringConfig.type, options);
        }

        public static CompressedStringConfig parse(InputStream is) throws XmlException, IOException {
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().parse(is, CompressedStringConfig.type, null);
        }

        public static CompressedStringConfig parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().parse(is, CompressedStringConfig.type, options);
        }

        public static CompressedStringConfig parse(Reader r) throws XmlException, IOException {
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().parse(r, CompressedStringConfig.type, null);
        }

        public static CompressedStringConfig parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().parse(r, CompressedStringConfig.type, options);
        }

        /**
         * The StAX reader and DOM node overloads declare only XmlException.
         */
        public static CompressedStringConfig parse(XMLStreamReader sr) throws XmlException {
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().parse(sr, CompressedStringConfig.type, null);
        }

        public static CompressedStringConfig parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().parse(sr, CompressedStringConfig.type, options);
        }

        public static CompressedStringConfig parse(Node node) throws XmlException {
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().parse(node, CompressedStringConfig.type, null);
        }

        public static CompressedStringConfig parse(Node node, XmlOptions options) throws XmlException {
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().parse(node, CompressedStringConfig.type, options);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static CompressedStringConfig parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Deprecated overloads on the XMLBeans-specific XMLInputStream, which additionally
            // declare XMLStreamException.
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().parse(xis, CompressedStringConfig.type, null);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static CompressedStringConfig parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (CompressedStringConfig) XmlBeans.getContextTypeLoader().parse(xis, CompressedStringConfig.type, options);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Returns a stream that validates events against this type as they are read, instead
            // of building an object.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CompressedStringConfig.type, null);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CompressedStringConfig.type, options);
        }

        private Factory() {
        } // No instance
    }
}
