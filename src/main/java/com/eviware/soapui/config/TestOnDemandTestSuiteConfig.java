/*
 * Maps a schema-compiled XML type to a Java interface that XmlBeans implements at run time. The
 * type's content is a plain string, and it carries one optional enctype attribute. The static type
 * field finds the compiled type by handle in the type system loaded through this interface's class
 * loader. Every Factory method passes that field to the context type loader, so every object
 * created or parsed here gets that schema type. Callers get objects only through Factory, then use
 * the inherited XmlString methods for the text and the enctype accessors for the attribute.
 */
package com.eviware.soapui.config;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;

public interface TestOnDemandTestSuiteConfig extends XmlString {
    /**
     * Resolved once, when the interface is first initialized; the type system name and the handle
     * string must stay in step with the compiled schema resources on the class path, because every
     * Factory method below passes this value to the loader.
     */
    final static SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(TestOnDemandTestSuiteConfig.class
            .getClassLoader(), "schemaorg_apache_xmlbeans.system.s406B0DA033C25876239C9562D0A8E989").resolveHandle(
            "testondemandtestsuite16d8type");

    /**
     * Gives the attribute as a plain Java String; isSetEnctype is the way to tell an absent
     * attribute from one holding an empty value.
     */
    java.lang.String getEnctype();

    /**
     * Gives the attribute as a typed XmlString node, which, unlike the String from getEnctype,
     * keeps its schema type and can be validated.
     */
    XmlString xgetEnctype();

    boolean isSetEnctype();

    /**
     * Stores the value, creating the attribute if it was not yet present.
     */
    void setEnctype(java.lang.String enctype);

    /**
     * Typed variant of setEnctype, taking the value from an XmlString rather than a Java String.
     */
    void xsetEnctype(XmlString enctype);

    /**
     * Drops the attribute altogether, after which isSetEnctype answers false.
     */
    void unsetEnctype();

    /**
     * Sole way to obtain instances of this type. Each method asks XmlBeans.getContextTypeLoader(),
     * which resolves through the current thread's context class loader, to create or parse an
     * object of the type field, then casts the result to this interface. Overloads without options
     * pass null, which leaves the loader's defaults in force.
     */
    public static final class Factory {
        public static TestOnDemandTestSuiteConfig newInstance() {
            // Yields an empty document of this type, to which content and the attribute can then
            // be added.
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().newInstance(
                    TestOnDemandTestSuiteConfig.type, null);
        }

        public static TestOnDemandTestSuiteConfig newInstance(XmlOptions options) {
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().newInstance(
                    TestOnDemandTestSuiteConfig.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static TestOnDemandTestSuiteConfig parse(java.lang.String xmlAsString) throws XmlException {
            // Reads the string as a complete XML text; ill-formed input raises XmlException.
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    TestOnDemandTestSuiteConfig.type, null);
        }

        public static TestOnDemandTestSuiteConfig parse(java.lang.String xmlAsString, XmlOptions options)
                throws XmlException {
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    TestOnDemandTestSuiteConfig.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static TestOnDemandTestSuiteConfig parse(File file) throws XmlException, IOException {
            // The loader opens and reads the file, so access problems appear as IOException and
            // XML problems as XmlException.
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().parse(file,
                    TestOnDemandTestSuiteConfig.type, null);
        }

        public static TestOnDemandTestSuiteConfig parse(File file, XmlOptions options) throws XmlException, IOException {
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().parse(file,
                    TestOnDemandTestSuiteConfig.type, options);
        }

        public static TestOnDemandTestSuiteConfig parse(java.net.URL u) throws XmlException, IOException {
            // Content is fetched from the URL before parsing, which can mean network access and
            // the IOException that comes with it.
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().parse(u,
                    TestOnDemandTestSuiteConfig.type, null);
        }

        public static TestOnDemandTestSuiteConfig parse(java.net.URL u, XmlOptions options) throws XmlException,
                IOException {
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().parse(u,
                    TestOnDemandTestSuiteConfig.type, options);
        }

        public static TestOnDemandTestSuiteConfig parse(java.io.InputStream is) throws XmlException, IOException {
            // Receives raw bytes and leaves decoding to the parser, whereas the Reader overload
            // gets characters that are already decoded.
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().parse(is,
                    TestOnDemandTestSuiteConfig.type, null);
        }

        public static TestOnDemandTestSuiteConfig parse(java.io.InputStream is, XmlOptions options) throws XmlException,
                IOException {
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().parse(is,
                    TestOnDemandTestSuiteConfig.type, options);
        }

        public static TestOnDemandTestSuiteConfig parse(java.io.Reader r) throws XmlException, IOException {
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().parse(r,
                    TestOnDemandTestSuiteConfig.type, null);
        }

        public static TestOnDemandTestSuiteConfig parse(java.io.Reader r, XmlOptions options) throws XmlException,
                IOException {
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().parse(r,
                    TestOnDemandTestSuiteConfig.type, options);
        }

        public static TestOnDemandTestSuiteConfig parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
            // Builds the object from events pulled out of a StAX reader.
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().parse(sr,
                    TestOnDemandTestSuiteConfig.type, null);
        }

        public static TestOnDemandTestSuiteConfig parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options)
                throws XmlException {
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().parse(sr,
                    TestOnDemandTestSuiteConfig.type, options);
        }

        public static TestOnDemandTestSuiteConfig parse(org.w3c.dom.Node node) throws XmlException {
            // Builds the object from an existing DOM node rather than from serialized text.
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().parse(node,
                    TestOnDemandTestSuiteConfig.type, null);
        }

        public static TestOnDemandTestSuiteConfig parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().parse(node,
                    TestOnDemandTestSuiteConfig.type, options);
        }

        /** @deprecated {@link XMLInputStream} */
        public static TestOnDemandTestSuiteConfig parse(XMLInputStream xis) throws XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Accepts the older XMLInputStream event API, kept only for callers that still produce
            // it.
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().parse(xis,
                    TestOnDemandTestSuiteConfig.type, null);
        }

        /** @deprecated {@link XMLInputStream} */
        public static TestOnDemandTestSuiteConfig parse(XMLInputStream xis, XmlOptions options) throws XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (TestOnDemandTestSuiteConfig) XmlBeans.getContextTypeLoader().parse(xis,
                    TestOnDemandTestSuiteConfig.type, options);
        }

        /** @deprecated {@link XMLInputStream} */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Builds no object. It returns a wrapper stream that checks each event against this
            // type as the caller reads it.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TestOnDemandTestSuiteConfig.type, null);
        }

        /** @deprecated {@link XMLInputStream} */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(xis, TestOnDemandTestSuiteConfig.type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }
}
