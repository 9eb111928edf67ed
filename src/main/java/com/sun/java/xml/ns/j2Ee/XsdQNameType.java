/*
 * Gives a schema QName value, which can carry an id attribute, a typed Java interface. The
 * constant type is resolved once, at interface initialisation, from a compiled type system reached
 * through this interface's class loader. Every Factory method passes that handle to the thread's
 * context type loader, which either creates an empty instance or parses XML from a string, file,
 * URL, byte stream, reader, StAX reader, DOM node or deprecated stream, and casts the result to
 * this interface. The id accessors read, test, set or remove the attribute as a string or as an
 * XmlID.
 */
package com.sun.java.xml.ns.j2Ee;

import java.io.File;
import java.io.IOException;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.w3c.dom.Node;

/**
 * An XML xsd:QName.
 */
public interface XsdQNameType extends XmlQName
{
    /**
     * The lookup runs through this interface's own class loader, so the compiled metadata must be
     * reachable from it. The cast turns the resolved component into a SchemaType that all the
     * Factory methods share.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(XsdQNameType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s246EA6BB9CBFE4FFD5868C8D2E520D61").resolveHandle("xsdqnametypeb4a6type");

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
        public static com.sun.java.xml.ns.j2Ee.XsdQNameType newInstance() {
          // Creates an empty instance with default options; it holds no qualified name until one
          // is assigned.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().newInstance( com.sun.java.xml.ns.j2Ee.XsdQNameType.type, null );
        }

        public static com.sun.java.xml.ns.j2Ee.XsdQNameType newInstance(XmlOptions options) {
          // The options reach the loader unchanged; null here matches the no-argument form, which
          // passes null itself.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().newInstance( com.sun.java.xml.ns.j2Ee.XsdQNameType.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.sun.java.xml.ns.j2Ee.XsdQNameType parse(java.lang.String xmlAsString) throws XmlException {
          // A QName value is a prefix plus a local part, and the prefix must resolve to a
          // namespace declared in scope in the parsed XML; content such as p:item only has a
          // namespace if a declaration for p is in scope.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdQNameType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // String form with options; unparseable text raises XmlException.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static com.sun.java.xml.ns.j2Ee.XsdQNameType parse(File file) throws XmlException, IOException {
          // The loader opens and reads the file; I/O problems raise IOException, malformed content
          // raises XmlException.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().parse( file, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdQNameType parse(File file, XmlOptions options) throws XmlException, IOException {
          // File form that forwards the caller's options.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().parse( file, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, options);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdQNameType parse(java.net.URL u) throws XmlException, IOException {
          // The loader retrieves the URL's content itself, so access failures surface as
          // IOException.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().parse( u, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdQNameType parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          // URL form with options.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().parse( u, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, options);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdQNameType parse(java.io.InputStream is) throws XmlException, IOException {
          // The loader reads raw bytes and has to determine their encoding itself.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().parse( is, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdQNameType parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          // Byte-stream form with options.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().parse( is, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, options);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdQNameType parse(java.io.Reader r) throws XmlException, IOException {
          // Characters from a Reader are already decoded, so decoding is the concern of whoever
          // built the reader.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().parse( r, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdQNameType parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          // Reader form with options.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().parse( r, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, options);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdQNameType parse(XMLStreamReader sr) throws XmlException {
          // With only XmlException declared, a checked failure while reading StAX events can only
          // come out as XmlException or as an unchecked exception.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().parse( sr, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdQNameType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          // StAX form with options.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().parse( sr, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, options);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdQNameType parse(Node node) throws XmlException {
          // No I/O is declared because the DOM tree is already built; any prefix in the value
          // still has to be resolvable through namespace declarations in scope.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().parse( node, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdQNameType parse(Node node, XmlOptions options) throws XmlException {
          // DOM form with options.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().parse( node, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, options);
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.sun.java.xml.ns.j2Ee.XsdQNameType parse(XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the library's deprecated stream type and may also raise that library's
          // XMLStreamException.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().parse( xis, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, null);
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.sun.java.xml.ns.j2Ee.XsdQNameType parse(XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated stream form with options.
          return (com.sun.java.xml.ns.j2Ee.XsdQNameType) XmlBeans.getContextTypeLoader().parse( xis, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, options);
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream instead of parsing it into an object: the loader returns a stream for
          // this type, so events read through it are checked against the QName type.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, null );
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options passed through.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.sun.java.xml.ns.j2Ee.XsdQNameType.type, options );
        }

        /**
         * Being final with a private constructor, Factory cannot be instantiated or subclassed
         * from outside, so callers reach it only through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
