/*
 * Declares the XmlBeans binding for a locations request document, nested three levels deep. The
 * document holds a single TestOnDemandLocationsRequest element, and that element holds a Request
 * carrying a header, a location body and an optional apiVersion. To build one top-down, call
 * Factory.newInstance, then addNewTestOnDemandLocationsRequest, then addNewRequest, then
 * addNewHeader and addNewBody. To read one, parse XML through the document Factory and walk down
 * with the getters. Each level resolves its own static type from the same compiled type system,
 * and every factory call depends on that resolution having succeeded.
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
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface TestOnDemandLocationsRequestDocumentConfig extends XmlObject {
    /**
     * Resolved when the interface is first initialized, through this interface's class loader. A
     * failure there becomes an initialization error, and every use of the document type, including
     * all Factory methods below, runs into it.
     */
    SchemaType type = (SchemaType) XmlBeans
            .typeSystemForClassLoader(TestOnDemandLocationsRequestDocumentConfig.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500")
            .resolveHandle("testondemandlocationsrequest1773doctype");

    /**
     * Document-level accessors for the single root element; addNewTestOnDemandLocationsRequest
     * returns the element it creates so the caller can keep building inside it.
     */
    TestOnDemandLocationsRequest getTestOnDemandLocationsRequest();

    void setTestOnDemandLocationsRequest(TestOnDemandLocationsRequest locationsRequest);

    TestOnDemandLocationsRequest addNewTestOnDemandLocationsRequest();

    /**
     * Models the root element's content. Its Factory has no parse methods, so apart from
     * Factory.newInstance it is reached through the document's getter or addNew method.
     */
    public static interface TestOnDemandLocationsRequest extends XmlObject {
        /**
         * Uses the same type system as the document type, loaded through this nested interface's
         * class loader and resolved with its own handle.
         */
        SchemaType type = (SchemaType) XmlBeans
                .typeSystemForClassLoader(TestOnDemandLocationsRequest.class.getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500")
                .resolveHandle("testondemandlocationsrequeste95celemtype");

        TestOnDemandLocationsRequest.Request getRequest();

        void setRequest(TestOnDemandLocationsRequest.Request request);

        TestOnDemandLocationsRequest.Request addNewRequest();

        /**
         * Holds the request content: a header, a location body typed as
         * TestOnDemandLocationBodyConfig, and the apiVersion value. Like its parent, it is created
         * through its own Factory.newInstance or through addNewRequest on the parent.
         */
        public static interface Request extends XmlObject {
            SchemaType type = (SchemaType) XmlBeans
                    .typeSystemForClassLoader(Request.class.getClassLoader(),
                            "schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500")
                    .resolveHandle("requestff21elemtype");

            /**
             * The header and the body each follow the get, set and addNew pattern: addNew returns
             * the new child for filling in place, and set takes one built separately.
             */
            TestOnDemandHeaderConfig getHeader();

            void setHeader(TestOnDemandHeaderConfig header);

            TestOnDemandHeaderConfig addNewHeader();

            TestOnDemandLocationBodyConfig getBody();

            void setBody(TestOnDemandLocationBodyConfig body);

            TestOnDemandLocationBodyConfig addNewBody();

            /**
             * apiVersion is optional: getApiVersion returns it as a plain String, xgetApiVersion
             * returns the same value as an XmlString, and isSetApiVersion reports whether it is
             * present at all.
             */
            String getApiVersion();

            XmlString xgetApiVersion();

            boolean isSetApiVersion();

            /**
             * setApiVersion takes a plain String and xsetApiVersion takes an XmlString;
             * unsetApiVersion is the way to remove the value.
             */
            void setApiVersion(String apiVersion);

            void xsetApiVersion(XmlString apiVersion);

            void unsetApiVersion();

            /**
             * Offers only newInstance, with and without options; the null options argument leaves
             * the loader's defaults in force. The private constructor blocks instantiation.
             */
            public static final class Factory {
                public static TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request newInstance() {
                    return (TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request) XmlBeans
                            .getContextTypeLoader().newInstance(TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request.type, null);
                }

                public static TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request newInstance(
                        XmlOptions options) {
                    return (TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request) XmlBeans
                            .getContextTypeLoader().newInstance(TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request.type, options);
                }

                private Factory() {
                }
            }
        }

        /**
         * The same two newInstance forms for the root element type; the result is cast to the
         * nested interface, so the loader must produce an object that implements it.
         */
        public static final class Factory {
            public static TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest newInstance() {
                return (TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest) XmlBeans
                        .getContextTypeLoader().newInstance(TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.type, null);
            }

            public static TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest newInstance(
                    XmlOptions options) {
                return (TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest) XmlBeans
                        .getContextTypeLoader().newInstance(TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.type, options);
            }

            private Factory() {
            }
        }
    }

    /**
     * The only Factory in this file with parse methods, so reading existing XML always starts at
     * the document level. Each method passes the document type to the thread's context type loader
     * and casts the result, and the forms without options pass null.
     */
    public static final class Factory {
        public static TestOnDemandLocationsRequestDocumentConfig newInstance() {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
                    .getContextTypeLoader()
                    .newInstance(TestOnDemandLocationsRequestDocumentConfig.type, null);
        }

        public static TestOnDemandLocationsRequestDocumentConfig newInstance(XmlOptions options) {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
                    .getContextTypeLoader()
                    .newInstance(TestOnDemandLocationsRequestDocumentConfig.type, options);
        }

        /**
         * The String is parsed as XML text, not as a file name or URL; the File and URL overloads
         * below handle locations.
         */
        public static TestOnDemandLocationsRequestDocumentConfig parse(String s) throws XmlException {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
                    .getContextTypeLoader()
                    .parse(s, TestOnDemandLocationsRequestDocumentConfig.type, null);
        }

        public static TestOnDemandLocationsRequestDocumentConfig parse(String s, XmlOptions options)
                throws XmlException {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
                    .getContextTypeLoader()
                    .parse(s, TestOnDemandLocationsRequestDocumentConfig.type, options);
        }

        /**
         * Sources that must be opened and read (File, URL, InputStream and Reader) add IOException
         * to XmlException.
         */
        public static TestOnDemandLocationsRequestDocumentConfig parse(File file) throws XmlException, IOException {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
                    .getContextTypeLoader()
                    .parse(file, TestOnDemandLocationsRequestDocumentConfig.type, null);
        }

        public static TestOnDemandLocationsRequestDocumentConfig parse(File file, XmlOptions options)
                throws XmlException, IOException {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
                    .parse(file, TestOnDemandLocationsRequestDocumentConfig.type, options);
        }

        public static TestOnDemandLocationsRequestDocumentConfig parse(URL url) throws XmlException, IOException {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
                    .parse(url, TestOnDemandLocationsRequestDocumentConfig.type, null);
        }

        public static TestOnDemandLocationsRequestDocumentConfig parse(URL url, XmlOptions options)
                throws XmlException, IOException {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
                    .parse(url, TestOnDemandLocationsRequestDocumentConfig.type, options);
        }

        public static TestOnDemandLocationsRequestDocumentConfig parse(InputStream stream) throws XmlException,
                IOException {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse(stream,
                    TestOnDemandLocationsRequestDocumentConfig.type, null);
        }

        public static TestOnDemandLocationsRequestDocumentConfig parse(InputStream stream, XmlOptions options)
                throws XmlException, IOException {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse(stream,
                    TestOnDemandLocationsRequestDocumentConfig.type, options);
        }

        public static TestOnDemandLocationsRequestDocumentConfig parse(Reader reader) throws XmlException, IOException {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
                    .getContextTypeLoader()
                    .parse(reader, TestOnDemandLocationsRequestDocumentConfig.type, null);
        }

        public static TestOnDemandLocationsRequestDocumentConfig parse(Reader reader, XmlOptions options)
                throws XmlException, IOException {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
                    .getContextTypeLoader()
                    .parse(reader, TestOnDemandLocationsRequestDocumentConfig.type, options);
        }

        /**
         * The StAX reader and DOM node overloads declare only XmlException.
         */
        public static TestOnDemandLocationsRequestDocumentConfig parse(XMLStreamReader reader) throws XmlException {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
                    .getContextTypeLoader()
                    .parse(reader, TestOnDemandLocationsRequestDocumentConfig.type, null);
        }

        public static TestOnDemandLocationsRequestDocumentConfig parse(XMLStreamReader reader, XmlOptions options)
                throws XmlException {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
                    .getContextTypeLoader()
                    .parse(reader, TestOnDemandLocationsRequestDocumentConfig.type, options);
        }

        public static TestOnDemandLocationsRequestDocumentConfig parse(Node node) throws XmlException {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
                    .getContextTypeLoader()
                    .parse(node, TestOnDemandLocationsRequestDocumentConfig.type, null);
        }

        public static TestOnDemandLocationsRequestDocumentConfig parse(Node node, XmlOptions options)
                throws XmlException {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
                    .getContextTypeLoader()
                    .parse(node, TestOnDemandLocationsRequestDocumentConfig.type, options);
        }

        /**
         * Deprecated forms for the older XmlBeans XMLInputStream, which can also throw that API's
         * XMLStreamException.
         */
        @Deprecated
        public static TestOnDemandLocationsRequestDocumentConfig parse(XMLInputStream stream) throws XmlException,
                XMLStreamException {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
                    .getContextTypeLoader()
                    .parse(stream, TestOnDemandLocationsRequestDocumentConfig.type, null);
        }

        @Deprecated
        public static TestOnDemandLocationsRequestDocumentConfig parse(XMLInputStream stream, XmlOptions options)
                throws XmlException, XMLStreamException {
            return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader().parse(stream,
                    TestOnDemandLocationsRequestDocumentConfig.type, options);
        }

        /**
         * Returns a wrapped stream rather than a document: events are validated against the
         * document type as they are pulled through.
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(stream,
                    TestOnDemandLocationsRequestDocumentConfig.type, null);
        }

        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream, XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(stream,
                    TestOnDemandLocationsRequestDocumentConfig.type, options);
        }

        private Factory() {
        }
    }
}
