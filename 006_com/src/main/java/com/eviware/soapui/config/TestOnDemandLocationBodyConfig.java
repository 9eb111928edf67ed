/*
 * Declares the XmlBeans binding for a location body element that holds one command child. It has
 * three parts: a static schema type resolved from a compiled type system, accessors for the
 * command, and a Factory of static methods that create or parse instances. Every Factory method
 * passes TestOnDemandLocationBodyConfig.type to the thread's context type loader and casts the
 * result, so that type must resolve before any factory call can succeed. Callers either start from
 * newInstance and fill in the command, or parse existing XML and read the command back with
 * getCommand.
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
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface TestOnDemandLocationBodyConfig extends XmlObject {
    /**
     * Resolved once, when the interface is first initialized: the type system is looked up through
     * this interface's own class loader, and the handle is resolved within it. If either step
     * throws, the error surfaces as a failure to initialize the interface, and every Factory
     * method below then fails with it.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(TestOnDemandLocationBodyConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500").resolveHandle("testondemandlocationbodya01dtype");

    /**
     * The three command methods work on the same child element; addNewCommand creates the child
     * and returns it for filling in place, while setCommand takes a command built elsewhere.
     */
    TestOnDemandCommandConfig getCommand();

    void setCommand(TestOnDemandCommandConfig command);

    TestOnDemandCommandConfig addNewCommand();

    /**
     * Static entry point for making instances; the private constructor keeps it from being
     * instantiated. Each overload comes in a form without options, which passes null so the loader
     * uses its defaults, and a form that forwards the caller's XmlOptions unchanged.
     */
    public static final class Factory {
        public static TestOnDemandLocationBodyConfig newInstance() {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().newInstance(TestOnDemandLocationBodyConfig.type, null);
        }

        public static TestOnDemandLocationBodyConfig newInstance(XmlOptions options) {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().newInstance(TestOnDemandLocationBodyConfig.type, options);
        }

        /**
         * The String is parsed as XML text, not as a path. Malformed input raises XmlException
         * from the loader, and the cast to this interface throws ClassCastException if the loader
         * returns an object of another class.
         */
        public static TestOnDemandLocationBodyConfig parse(String xmlAsString) throws XmlException {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, TestOnDemandLocationBodyConfig.type, null);
        }

        public static TestOnDemandLocationBodyConfig parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, TestOnDemandLocationBodyConfig.type, options);
        }

        /**
         * The File, URL, InputStream and Reader overloads also declare IOException, because
         * reading the source can fail before any XML is parsed.
         */
        public static TestOnDemandLocationBodyConfig parse(File file) throws XmlException, IOException {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(file, TestOnDemandLocationBodyConfig.type, null);
        }

        public static TestOnDemandLocationBodyConfig parse(File file, XmlOptions options) throws XmlException, IOException {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(file, TestOnDemandLocationBodyConfig.type, options);
        }

        public static TestOnDemandLocationBodyConfig parse(URL url) throws XmlException, IOException {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(url, TestOnDemandLocationBodyConfig.type, null);
        }

        public static TestOnDemandLocationBodyConfig parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(url, TestOnDemandLocationBodyConfig.type, options);
        }

        public static TestOnDemandLocationBodyConfig parse(InputStream stream) throws XmlException, IOException {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(stream, TestOnDemandLocationBodyConfig.type, null);
        }

        public static TestOnDemandLocationBodyConfig parse(InputStream stream, XmlOptions options) throws XmlException, IOException {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(stream, TestOnDemandLocationBodyConfig.type, options);
        }

        public static TestOnDemandLocationBodyConfig parse(Reader reader) throws XmlException, IOException {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(reader, TestOnDemandLocationBodyConfig.type, null);
        }

        public static TestOnDemandLocationBodyConfig parse(Reader reader, XmlOptions options) throws XmlException, IOException {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(reader, TestOnDemandLocationBodyConfig.type, options);
        }

        /**
         * The StAX XMLStreamReader and DOM Node overloads declare only XmlException.
         */
        public static TestOnDemandLocationBodyConfig parse(XMLStreamReader streamReader) throws XmlException {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(streamReader, TestOnDemandLocationBodyConfig.type, null);
        }

        public static TestOnDemandLocationBodyConfig parse(XMLStreamReader streamReader, XmlOptions options) throws XmlException {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(streamReader, TestOnDemandLocationBodyConfig.type, options);
        }

        public static TestOnDemandLocationBodyConfig parse(Node node) throws XmlException {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(node, TestOnDemandLocationBodyConfig.type, null);
        }

        public static TestOnDemandLocationBodyConfig parse(Node node, XmlOptions options) throws XmlException {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(node, TestOnDemandLocationBodyConfig.type, options);
        }

        /**
         * These deprecated overloads take the older XmlBeans XMLInputStream and can also throw
         * that API's XMLStreamException; the XMLStreamReader overloads accept the standard StAX
         * reader instead.
         */
        @Deprecated
        public static TestOnDemandLocationBodyConfig parse(XMLInputStream inputStream) throws XmlException, XMLStreamException {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(inputStream, TestOnDemandLocationBodyConfig.type, null);
        }

        @Deprecated
        public static TestOnDemandLocationBodyConfig parse(XMLInputStream inputStream, XmlOptions options) throws XmlException, XMLStreamException {
            return (TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(inputStream, TestOnDemandLocationBodyConfig.type, options);
        }

        /**
         * Unlike parse, this returns a stream rather than an object: the input is wrapped so that
         * its events are checked against this type as they are read.
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream inputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(inputStream, TestOnDemandLocationBodyConfig.type, null);
        }

        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream inputStream, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(inputStream, TestOnDemandLocationBodyConfig.type, options);
        }

        private Factory() {
        }
    }
}
