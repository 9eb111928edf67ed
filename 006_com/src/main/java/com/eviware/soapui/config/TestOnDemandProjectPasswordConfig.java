/*
 * Declares the XmlBeans binding for a project password value. The type extends XmlString, so the
 * element's text is its inherited string content, and it adds an optional enctype value with the
 * usual get, xget, isSet, set, xset and unset accessors. The static type is resolved once from a
 * compiled type system. A Factory creates empty instances or parses XML from strings, files, URLs,
 * streams, readers, StAX readers and DOM nodes, each time against that type.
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

public interface TestOnDemandProjectPasswordConfig extends XmlString {
    /**
     * Resolved when the interface is first initialized, through this interface's class loader. If
     * the type system or handle lookup throws, the interface fails to initialize, and so does
     * every Factory call below.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(TestOnDemandProjectPasswordConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500").resolveHandle("testondemandprojectpasswordd58atype");

    /**
     * The password text itself is the inherited XmlString value, so enctype is the only property
     * declared here; getEnctype returns it as a String and xgetEnctype as an XmlString.
     */
    String getEnctype();

    XmlString xgetEnctype();

    /**
     * isSetEnctype reports whether the optional enctype value is present; unsetEnctype is the way
     * to remove it.
     */
    boolean isSetEnctype();

    /**
     * setEnctype takes a plain String, and xsetEnctype takes an XmlString instance.
     */
    void setEnctype(String enctype);

    void xsetEnctype(XmlString enctype);

    void unsetEnctype();

    /**
     * Static creation and parsing entry points; the private constructor blocks instantiation. Each
     * method hands TestOnDemandProjectPasswordConfig.type to the thread's context type loader and
     * casts the result, and the forms without options pass null so the loader's defaults apply.
     */
    public static final class Factory {
        public static TestOnDemandProjectPasswordConfig newInstance() {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().newInstance(TestOnDemandProjectPasswordConfig.type, null);
        }

        public static TestOnDemandProjectPasswordConfig newInstance(XmlOptions options) {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().newInstance(TestOnDemandProjectPasswordConfig.type, options);
        }

        /**
         * The String is XML text to parse, not a path and not the password itself; plain text that
         * is not XML makes the loader throw XmlException.
         */
        public static TestOnDemandProjectPasswordConfig parse(String s) throws XmlException {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(s, TestOnDemandProjectPasswordConfig.type, null);
        }

        public static TestOnDemandProjectPasswordConfig parse(String s, XmlOptions options) throws XmlException {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(s, TestOnDemandProjectPasswordConfig.type, options);
        }

        /**
         * The File, URL, InputStream and Reader overloads add IOException, since opening or
         * reading the source can fail before parsing starts.
         */
        public static TestOnDemandProjectPasswordConfig parse(File file) throws XmlException, IOException {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(file, TestOnDemandProjectPasswordConfig.type, null);
        }

        public static TestOnDemandProjectPasswordConfig parse(File file, XmlOptions options) throws XmlException, IOException {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(file, TestOnDemandProjectPasswordConfig.type, options);
        }

        public static TestOnDemandProjectPasswordConfig parse(URL url) throws XmlException, IOException {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(url, TestOnDemandProjectPasswordConfig.type, null);
        }

        public static TestOnDemandProjectPasswordConfig parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(url, TestOnDemandProjectPasswordConfig.type, options);
        }

        public static TestOnDemandProjectPasswordConfig parse(InputStream stream) throws XmlException, IOException {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(stream, TestOnDemandProjectPasswordConfig.type, null);
        }

        public static TestOnDemandProjectPasswordConfig parse(InputStream stream, XmlOptions options) throws XmlException, IOException {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(stream, TestOnDemandProjectPasswordConfig.type, options);
        }

        public static TestOnDemandProjectPasswordConfig parse(Reader reader) throws XmlException, IOException {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(reader, TestOnDemandProjectPasswordConfig.type, null);
        }

        public static TestOnDemandProjectPasswordConfig parse(Reader reader, XmlOptions options) throws XmlException, IOException {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(reader, TestOnDemandProjectPasswordConfig.type, options);
        }

        /**
         * The StAX reader and DOM node overloads declare only XmlException.
         */
        public static TestOnDemandProjectPasswordConfig parse(XMLStreamReader reader) throws XmlException {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(reader, TestOnDemandProjectPasswordConfig.type, null);
        }

        public static TestOnDemandProjectPasswordConfig parse(XMLStreamReader reader, XmlOptions options) throws XmlException {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(reader, TestOnDemandProjectPasswordConfig.type, options);
        }

        public static TestOnDemandProjectPasswordConfig parse(Node node) throws XmlException {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(node, TestOnDemandProjectPasswordConfig.type, null);
        }

        public static TestOnDemandProjectPasswordConfig parse(Node node, XmlOptions options) throws XmlException {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(node, TestOnDemandProjectPasswordConfig.type, options);
        }

        /**
         * Deprecated overloads for the older XmlBeans XMLInputStream, which can also throw that
         * API's XMLStreamException; the XMLStreamReader overloads take the standard StAX reader
         * instead.
         */
        @Deprecated
        public static TestOnDemandProjectPasswordConfig parse(XMLInputStream stream) throws XmlException, XMLStreamException {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(stream, TestOnDemandProjectPasswordConfig.type, null);
        }

        @Deprecated
        public static TestOnDemandProjectPasswordConfig parse(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
            return (TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(stream, TestOnDemandProjectPasswordConfig.type, options);
        }

        /**
         * Returns a wrapped stream rather than a parsed value: its events are validated against
         * this type as they are read.
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(stream, TestOnDemandProjectPasswordConfig.type, null);
        }

        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(stream, TestOnDemandProjectPasswordConfig.type, options);
        }

        private Factory() {
        }
    }
}
