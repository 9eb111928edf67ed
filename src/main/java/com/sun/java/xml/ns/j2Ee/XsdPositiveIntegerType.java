/*
 * Gives a schema positive-integer value, which can carry an id attribute, a typed Java interface.
 * The constant type is resolved once, when the interface is initialised, from a compiled type
 * system found through this interface's own class loader. Each Factory method then hands that same
 * handle to the thread's context type loader, which creates or parses the XML and returns an
 * object that is cast to this interface. The id accessors read, test, set or remove the attribute
 * either as a plain string or as an XmlID value.
 */
package com.sun.java.xml.ns.j2Ee;

import java.io.File;
import java.io.IOException;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.w3c.dom.Node;

/**
 * An XML xsd:positiveInteger.
 */
public interface XsdPositiveIntegerType extends XmlPositiveInteger
{
    /**
     * The lookup goes through the class loader that defined this interface, not the context
     * loader, so the compiled schema metadata must be visible beside these classes. The cast
     * narrows the looked-up component to SchemaType, and every Factory method below depends on
     * this single value.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                    XsdPositiveIntegerType.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s246EA6BB9CBFE4FFD5868C8D2E520D61").
                resolveHandle("xsdpositiveintegertype028ftype");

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
        /**
         * Builds an empty instance with default options; until a number is set it holds no value,
         * so it does not yet meet the schema's lower bound of 1.
         */
        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType newInstance() {
            // The context type loader follows the current thread's context class loader, so the
            // result depends on which schema types that loader can see; the cast assumes the
            // loader yields this interface for this type.
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().newInstance( com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, null );
        }

        /**
         * Same as the no-argument form, which itself passes null, so calling this with null
         * options behaves identically.
         */
        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType newInstance(XmlOptions options) {
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().newInstance( com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType parse(java.lang.String xmlAsString) throws XmlException {
            // The argument is XML text, not a bare number; its content is read as an integer that
            // must be 1 or more, so 7 fits the type while 0 or -2 fall outside it.
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, null);
        }

        /**
         * Options are forwarded unchanged; any text the loader cannot parse surfaces as
         * XmlException.
         */
        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType parse(File file) throws XmlException, IOException {
            // The loader opens and reads the whole file; IOException covers failures to open or
            // read it, XmlException covers content that cannot be parsed.
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().parse( file, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, null);
        }

        /**
         * Identical to the File form above except that the caller's options reach the loader.
         */
        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType parse(File file, XmlOptions options) throws XmlException, IOException {
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().parse( file, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, options);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType parse(java.net.URL u) throws XmlException, IOException {
            // The loader fetches the URL's content itself, so network or file access errors arrive
            // as IOException.
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().parse( u, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
            // URL form with options; the fetched content is typed by the same handle.
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().parse( u, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, options);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType parse(java.io.InputStream is) throws XmlException, IOException {
            // Bytes are read from the stream by the loader, which also has to work out their
            // character encoding.
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().parse( is, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
            // Byte-stream form that passes the caller's options through.
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().parse( is, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, options);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType parse(java.io.Reader r) throws XmlException, IOException {
            // A Reader supplies characters that are already decoded, so byte decoding is left to
            // whoever created the reader.
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().parse( r, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
            // Character-reader form with options.
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().parse( r, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, options);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType parse(XMLStreamReader sr) throws XmlException {
            // Only XmlException is declared, so a checked failure while pulling StAX events can
            // leave this method only as XmlException or as an unchecked exception.
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().parse( sr, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            // StAX form with options.
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().parse( sr, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, options);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType parse(Node node) throws XmlException {
            // The DOM tree is already in memory, so no IOException is declared; the node's content
            // is typed against the same handle.
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().parse( node, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, null);
        }

        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType parse(Node node, XmlOptions options) throws XmlException {
            // DOM form with options.
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().parse( node, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, options);
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType parse(XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Accepts the library's own deprecated stream type and may also throw its
            // XMLStreamException alongside XmlException.
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().parse( xis, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, null);
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType parse(XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Deprecated stream form with options.
            return (com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType) XmlBeans.getContextTypeLoader().parse( xis, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, options);
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Unlike the parse methods, this wraps xis instead of building an object: the returned
            // stream is obtained from the loader with this type, so events read through it are
            // checked against the positive-integer type.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, null );
        }

        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Validating wrapper with options passed through.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.sun.java.xml.ns.j2Ee.XsdPositiveIntegerType.type, options );
        }

        /**
         * Because Factory is final and its only constructor is private, it can be neither
         * instantiated nor extended from outside, so its static methods are the only way to reach
         * it.
         */
        private Factory() { } // No instance of this class allowed
    }
}
