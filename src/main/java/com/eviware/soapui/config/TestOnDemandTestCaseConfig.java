package com.eviware.soapui.config;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;

/**
 * Config value whose content is plain text, with an optional enctype attribute. It must be an
 * attribute because a type extending XmlString has simple content and cannot hold child elements.
 */
public interface TestOnDemandTestCaseConfig extends XmlString {
    /**
     * This is resolved once, when the interface is first initialized, through this interface's
     * class loader. The system name and the handle must both match the compiled schema, or
     * initialization fails and no Factory method can run.
     */
    final static SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( TestOnDemandTestCaseConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s406B0DA033C25876239C9562D0A8E989").resolveHandle(
            "testondemandtestcase2f12type");

    /**
     * Returns null while the attribute is absent. Use isSetEnctype to tell that case apart from an
     * empty value.
     */
    java.lang.String getEnctype();

    /**
     * Schema-typed view of the same attribute. It is null while the attribute is absent.
     */
    XmlString xgetEnctype();

    /**
     * True only while the attribute is present on this element.
     */
    boolean isSetEnctype();

    /**
     * Creates the attribute if it is missing, otherwise replaces its value.
     */
    void setEnctype(java.lang.String enctype);

    /**
     * Copies the typed value into the attribute.
     */
    void xsetEnctype(XmlString enctype);

    /**
     * Removes the attribute, so isSetEnctype returns false until the attribute is set again.
     */
    void unsetEnctype();

    /**
     * Entry points to create or parse instances of type. Each one casts the loader's result to
     * this interface.
     */
    public static final class Factory {
        public static TestOnDemandTestCaseConfig newInstance() {
            // Passing null options means the library defaults apply.
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().newInstance(
                    TestOnDemandTestCaseConfig.type, null );
        }

        public static TestOnDemandTestCaseConfig newInstance(XmlOptions options) {
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().newInstance( TestOnDemandTestCaseConfig.type,
                    options );
        }

        /** @param xmlAsString the string value to parse */
        public static TestOnDemandTestCaseConfig parse(java.lang.String xmlAsString) throws XmlException {
            // Input is parsed against type, which is passed in directly instead of being looked up
            // from the root element. Malformed or mismatched input raises XmlException.
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().parse( xmlAsString,
                    TestOnDemandTestCaseConfig.type, null );
        }

        public static TestOnDemandTestCaseConfig parse(java.lang.String xmlAsString, XmlOptions options)
                throws XmlException {
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().parse( xmlAsString,
                    TestOnDemandTestCaseConfig.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static TestOnDemandTestCaseConfig parse(File file) throws XmlException, IOException {
            // The file, URL, stream and reader overloads also throw IOException when reading
            // fails.
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().parse( file, TestOnDemandTestCaseConfig.type,
                    null );
        }

        public static TestOnDemandTestCaseConfig parse(File file, XmlOptions options) throws XmlException, IOException {
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().parse( file, TestOnDemandTestCaseConfig.type,
                    options );
        }

        public static TestOnDemandTestCaseConfig parse(java.net.URL u) throws XmlException, IOException {
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().parse( u, TestOnDemandTestCaseConfig.type,
                    null );
        }

        public static TestOnDemandTestCaseConfig parse(java.net.URL u, XmlOptions options) throws XmlException,
                IOException {
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().parse( u, TestOnDemandTestCaseConfig.type,
                    options );
        }

        public static TestOnDemandTestCaseConfig parse(java.io.InputStream is) throws XmlException, IOException {
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().parse( is, TestOnDemandTestCaseConfig.type,
                    null );
        }

        public static TestOnDemandTestCaseConfig parse(java.io.InputStream is, XmlOptions options) throws XmlException,
                IOException {
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().parse( is, TestOnDemandTestCaseConfig.type,
                    options );
        }

        public static TestOnDemandTestCaseConfig parse(java.io.Reader r) throws XmlException, IOException {
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().parse( r, TestOnDemandTestCaseConfig.type,
                    null );
        }

        public static TestOnDemandTestCaseConfig parse(java.io.Reader r, XmlOptions options) throws XmlException,
                IOException {
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().parse( r, TestOnDemandTestCaseConfig.type,
                    options );
        }

        public static TestOnDemandTestCaseConfig parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().parse( sr, TestOnDemandTestCaseConfig.type,
                    null );
        }

        public static TestOnDemandTestCaseConfig parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options)
                throws XmlException {
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().parse( sr, TestOnDemandTestCaseConfig.type,
                    options );
        }

        public static TestOnDemandTestCaseConfig parse(org.w3c.dom.Node node) throws XmlException {
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().parse( node, TestOnDemandTestCaseConfig.type,
                    null );
        }

        public static TestOnDemandTestCaseConfig parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().parse( node, TestOnDemandTestCaseConfig.type,
                    options );
        }

        /** @deprecated {@link XMLInputStream} */
        public static TestOnDemandTestCaseConfig parse(XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Kept for the older XMLInputStream API. The XMLStreamReader overloads cover the same
            // input without that API.
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().parse( xis,
                    TestOnDemandTestCaseConfig.type, null );
        }

        /** @deprecated {@link XMLInputStream} */
        public static TestOnDemandTestCaseConfig parse(XMLInputStream xis, XmlOptions options)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (TestOnDemandTestCaseConfig) XmlBeans.getContextTypeLoader().parse( xis,
                    TestOnDemandTestCaseConfig.type, options );
        }

        /** @deprecated {@link XMLInputStream} */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Returns a stream that checks events against type as they are read. No instance is
            // built.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TestOnDemandTestCaseConfig.type, null );
        }

        /** @deprecated {@link XMLInputStream} */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TestOnDemandTestCaseConfig.type, options );
        }

        private Factory() {
        } // No instance of this class allowed
    }
}
