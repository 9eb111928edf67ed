/*
 * Gives a schema string value, which can carry an id attribute, a typed Java interface. The
 * constant type is looked up once, when the interface is initialised, in a compiled type system
 * located through this interface's class loader. The nested Factory passes that handle to the
 * thread's context type loader for every creation, parse or validating-stream call and casts what
 * comes back to this interface. The id accessors expose the attribute as a plain string or as an
 * XmlID and can test for it or remove it.
 */
package com.sun.java.xml.ns.j2Ee;

import java.io.File;
import java.io.IOException;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.w3c.dom.Node;

/**
 * An XML xsd:string(@http://www.w3.org/2001/XMLSchema).
 *
 * This is a complex type.
 */
public interface XsdStringType extends XmlString
{
    /**
     * Resolved through the class loader that defined this interface, so the schema metadata must
     * be on that loader's path; the cast narrows the resolved component to the SchemaType used by
     * every Factory method.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(XsdStringType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s246EA6BB9CBFE4FFD5868C8D2E520D61").resolveHandle("xsdstringtype075btype");

    /**
     * Gets the "id" attribute
     */
    java.lang.String getId();

    /**
     * Gets (as xml) the "id" attribute
     */
    org.apache.xmlbeans.XmlID xgetId();

    /**
     * True if has "id" attribute
     */
    boolean isSetId();

    /**
     * Sets the "id" attribute
     */
    void setId(java.lang.String id);

    /**
     * Sets (as xml) the "id" attribute
     */
    void xsetId(org.apache.xmlbeans.XmlID id);

    /**
     * Unsets the "id" attribute
     */
    void unsetId();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        public static com.sun.java.xml.ns.j2Ee.XsdStringType newInstance() {
          // Creates an empty instance with default options; its text content stays empty until a
          // value is set.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().newInstance( com.sun.java.xml.ns.j2Ee.XsdStringType.type, null );
        }

        public static com.sun.java.xml.ns.j2Ee.XsdStringType newInstance(XmlOptions options) {
          // Options go straight to the loader; null behaves like the no-argument form, which
          // passes null itself.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().newInstance( com.sun.java.xml.ns.j2Ee.XsdStringType.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.sun.java.xml.ns.j2Ee.XsdStringType parse(java.lang.String xmlAsString) throws XmlException {
          // The argument is XML text, not the string value itself; under xsd:string whitespace is
          // preserved, so content such as two spaces, then a b, then a space keeps every one of
          // those spaces in the value.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.sun.java.xml.ns.j2Ee.XsdStringType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdStringType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // String form with options; text the loader cannot parse raises XmlException.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.sun.java.xml.ns.j2Ee.XsdStringType.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static com.sun.java.xml.ns.j2Ee.XsdStringType parse(File file) throws XmlException, IOException {
          // The loader opens and reads the file, reporting read failures as IOException and
          // unparseable content as XmlException.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().parse( file, com.sun.java.xml.ns.j2Ee.XsdStringType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdStringType parse(File file, XmlOptions options) throws XmlException, IOException {
          // File form that forwards the caller's options.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().parse( file, com.sun.java.xml.ns.j2Ee.XsdStringType.type, options);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdStringType parse(java.net.URL u) throws XmlException, IOException {
          // The URL's content is fetched by the loader, so failures to reach it arrive as
          // IOException.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().parse( u, com.sun.java.xml.ns.j2Ee.XsdStringType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdStringType parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          // URL form with options.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().parse( u, com.sun.java.xml.ns.j2Ee.XsdStringType.type, options);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdStringType parse(java.io.InputStream is) throws XmlException, IOException {
          // The loader reads raw bytes, so it, not the caller, works out the character encoding.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().parse( is, com.sun.java.xml.ns.j2Ee.XsdStringType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdStringType parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          // Byte-stream form with options.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().parse( is, com.sun.java.xml.ns.j2Ee.XsdStringType.type, options);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdStringType parse(java.io.Reader r) throws XmlException, IOException {
          // A Reader delivers characters that are already decoded, so any decoding was settled
          // when the reader was created.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().parse( r, com.sun.java.xml.ns.j2Ee.XsdStringType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdStringType parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          // Reader form with options.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().parse( r, com.sun.java.xml.ns.j2Ee.XsdStringType.type, options);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdStringType parse(XMLStreamReader sr) throws XmlException {
          // The signature declares only XmlException, so a checked failure while reading StAX
          // events can only come out as XmlException or as an unchecked exception.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().parse( sr, com.sun.java.xml.ns.j2Ee.XsdStringType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdStringType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          // StAX form with options.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().parse( sr, com.sun.java.xml.ns.j2Ee.XsdStringType.type, options);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdStringType parse(Node node) throws XmlException {
          // The DOM tree is already in memory, so no IOException is declared; the node is typed
          // against the same handle as every other parse method.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().parse( node, com.sun.java.xml.ns.j2Ee.XsdStringType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdStringType parse(Node node, XmlOptions options) throws XmlException {
          // DOM form with options.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().parse( node, com.sun.java.xml.ns.j2Ee.XsdStringType.type, options);
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.sun.java.xml.ns.j2Ee.XsdStringType parse(XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the library's deprecated stream type and can also raise that library's
          // XMLStreamException.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().parse( xis, com.sun.java.xml.ns.j2Ee.XsdStringType.type, null);
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.sun.java.xml.ns.j2Ee.XsdStringType parse(XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated stream form with options.
          return (com.sun.java.xml.ns.j2Ee.XsdStringType) XmlBeans.getContextTypeLoader().parse( xis, com.sun.java.xml.ns.j2Ee.XsdStringType.type, options);
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps xis instead of producing an object: the loader returns a stream tied to this
          // type, so events read through it are checked against the string type.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.sun.java.xml.ns.j2Ee.XsdStringType.type, null );
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options passed through.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.sun.java.xml.ns.j2Ee.XsdStringType.type, options );
        }

        /**
         * Because Factory is final and its constructor private, code outside it can neither create
         * nor extend it, so its static methods are the only way in.
         */
        private Factory() { } // No instance of this class allowed
    }
}
