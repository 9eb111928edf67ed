/*
 * Describes the XML Signature Transforms content model as an ordered, repeating sequence of
 * Transform child elements, with XmlBeans supplying the implementation. Accessors come in two
 * styles, a List view and index-based array methods, and both address the same children by
 * zero-based position. The shared static type handle comes from the same compiled schema type
 * system as the document interface. Every Factory method passes it, so created or parsed objects
 * are bound to this content type rather than to a whole document.
 */
package org.w3.x2000.x09.xmldsig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.List;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML Transforms(@http://www.w3.org/2000/09/xmldsig#).
 *
 * This is a complex type.
 */
@SuppressWarnings("all")
public interface TransformsType extends XmlObject {
    /**
     * Uses the same type system name as the document interface but a different handle, so it
     * resolves the element's content type rather than the document that wraps it.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(TransformsType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s246EA6BB9CBFE4FFD5868C8D2E520D61").resolveHandle("transformstype659etype");

    /**
     * Gets a List of all "Transform" elements
     */
    List<TransformType> getTransformList();

    /**
     * Gets array of all "Transform" elements
     *
     * @deprecated
     */
    @Deprecated
    TransformType[] getTransformArray();

    /**
     * Gets ith "Transform" element
     */
    TransformType getTransformArray(int i);

    /**
     * Returns number of "Transform" element
     */
    int sizeOfTransformArray();

    /**
     * Sets array of all "Transform" element
     */
    void setTransformArray(TransformType[] transformArray);

    /**
     * Sets ith "Transform" element
     */
    void setTransformArray(int i, TransformType transform);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "Transform" element
     */
    TransformType insertNewTransform(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "Transform" element
     */
    TransformType addNewTransform();

    /**
     * Removes the ith "Transform" element
     */
    void removeTransform(int i);

    /**
     * Static methods for creating and parsing instances of this type.
     */
    public static final class Factory {
        /**
         * Creates an instance of the content type by itself, without a document wrapping it, using
         * default options since null is passed.
         */
        public static TransformsType newInstance() {
            return (TransformsType) XmlBeans.getContextTypeLoader().newInstance(TransformsType.type, null);
        }

        /**
         * Like the no-argument form, but the caller's options are passed through to the loader.
         */
        public static TransformsType newInstance(XmlOptions options) {
            return (TransformsType) XmlBeans.getContextTypeLoader().newInstance(TransformsType.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static TransformsType parse(String xmlAsString) throws XmlException {
            // Parses text whose content matches this type; for instance, a fragment holding three
            // Transform children gives sizeOfTransformArray() of 3, getTransformArray(2) returns
            // the last one, and insertNewTransform(1) then moves the former second and third
            // children to indexes 2 and 3.
            return (TransformsType) XmlBeans.getContextTypeLoader().parse(xmlAsString, TransformsType.type, (XmlOptions) null);
        }

        public static TransformsType parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (TransformsType) XmlBeans.getContextTypeLoader().parse(xmlAsString, TransformsType.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static TransformsType parse(File file) throws XmlException, IOException {
            // Reading a file can fail with IOException before any XML is parsed, in addition to
            // XmlException for content that does not parse.
            return (TransformsType) XmlBeans.getContextTypeLoader().parse(file, TransformsType.type, (XmlOptions) null);
        }

        public static TransformsType parse(File file, XmlOptions options) throws XmlException, IOException {
            return (TransformsType) XmlBeans.getContextTypeLoader().parse(file, TransformsType.type, options);
        }

        /**
         * The URL's content is fetched and parsed in one step, so connection failures also surface
         * as IOException.
         */
        public static TransformsType parse(URL file) throws XmlException, IOException {
            return (TransformsType) XmlBeans.getContextTypeLoader().parse(file, TransformsType.type, (XmlOptions) null);
        }

        public static TransformsType parse(URL file, XmlOptions options) throws XmlException, IOException {
            return (TransformsType) XmlBeans.getContextTypeLoader().parse(file, TransformsType.type, options);
        }

        /**
         * Bytes from the stream are decoded by the parser, which is why this overload takes an
         * InputStream rather than a Reader.
         */
        public static TransformsType parse(InputStream file) throws XmlException, IOException {
            return (TransformsType) XmlBeans.getContextTypeLoader().parse(file, TransformsType.type, (XmlOptions) null);
        }

        public static TransformsType parse(InputStream file, XmlOptions options) throws XmlException, IOException {
            return (TransformsType) XmlBeans.getContextTypeLoader().parse(file, TransformsType.type, options);
        }

        /**
         * The Reader supplies characters that are already decoded, so no byte-level encoding
         * detection applies.
         */
        public static TransformsType parse(Reader file) throws XmlException, IOException {
            return (TransformsType) XmlBeans.getContextTypeLoader().parse(file, TransformsType.type, (XmlOptions) null);
        }

        public static TransformsType parse(Reader file, XmlOptions options) throws XmlException, IOException {
            return (TransformsType) XmlBeans.getContextTypeLoader().parse(file, TransformsType.type, options);
        }

        /**
         * Pulls StAX events from the reader and declares only XmlException, unlike the file, URL
         * and stream forms, which also declare IOException.
         */
        public static TransformsType parse(XMLStreamReader sr) throws XmlException {
            return (TransformsType) XmlBeans.getContextTypeLoader().parse(sr, TransformsType.type, (XmlOptions) null);
        }

        public static TransformsType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (TransformsType) XmlBeans.getContextTypeLoader().parse(sr, TransformsType.type, options);
        }

        /**
         * Converts an existing DOM node into this type instead of parsing text.
         */
        public static TransformsType parse(Node node) throws XmlException {
            return (TransformsType) XmlBeans.getContextTypeLoader().parse(node, TransformsType.type, (XmlOptions) null);
        }

        public static TransformsType parse(Node node, XmlOptions options) throws XmlException {
            return (TransformsType) XmlBeans.getContextTypeLoader().parse(node, TransformsType.type, options);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static TransformsType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Deprecated bridge for the older XMLInputStream API; errors from that stream appear
            // as XMLStreamException.
            return (TransformsType) XmlBeans.getContextTypeLoader().parse(xis, TransformsType.type, (XmlOptions) null);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static TransformsType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (TransformsType) XmlBeans.getContextTypeLoader().parse(xis, TransformsType.type, options);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Returns a wrapping stream that validates events against this type as they pass,
            // instead of producing an object.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TransformsType.type, (XmlOptions) null);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            // Same validation wrapper, with the caller's options applied.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TransformsType.type, options);
        }

        private Factory() {
        } // No instance
    }
}
