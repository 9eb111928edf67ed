/*
 * Gives typed access to a document whose root is the XML Signature Transforms element, backed by
 * the Apache XmlBeans runtime. The static type handle is resolved once from a compiled schema type
 * system found through this interface's class loader. Every factory method hands that handle to
 * the context type loader, so the returned object is bound to this document type. Callers create
 * or parse a document through Factory, then read, replace or build its single root element with
 * the get, set and addNew methods, which work on TransformsType values.
 */
package org.w3.x2000.x09.xmldsig;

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

/**
 * An XML Transforms(@http://www.w3.org/2000/09/xmldsig#).
 *
 * This is a document type.
 *
 * This is a complex type.
 */
@SuppressWarnings("all")
public interface TransformsDocument extends XmlObject {
    /**
     * Resolved when the interface is first initialised, by looking up a named handle inside the
     * schema type system that this interface's own class loader can see; every Factory method
     * below depends on it.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(TransformsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s246EA6BB9CBFE4FFD5868C8D2E520D61").resolveHandle("transformsab28doctype");

    /**
     * Gets the "Transforms" element
     */
    TransformsType getTransforms();

    /**
     * Sets the "Transforms" element
     */
    void setTransforms(TransformsType transforms);

    /**
     * Appends and returns a new empty "Transforms" element
     */
    TransformsType addNewTransforms();

    /**
     * Static methods for creating and parsing instances of this type.
     */
    public static final class Factory {
        /**
         * Creates an empty document of this type; the null second argument leaves the loader's
         * default options in place.
         */
        public static TransformsDocument newInstance() {
            return (TransformsDocument) XmlBeans.getContextTypeLoader().newInstance(TransformsDocument.type, null);
        }

        /**
         * Like the no-argument form, but the caller's options are passed through unchanged.
         */
        public static TransformsDocument newInstance(XmlOptions options) {
            return (TransformsDocument) XmlBeans.getContextTypeLoader().newInstance(TransformsDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static TransformsDocument parse(String xmlAsString) throws XmlException {
            // Parses the text as a whole document of this type; malformed XML is reported as
            // XmlException, and the result is cast to this interface because the loader returns a
            // plain XmlObject.
            return (TransformsDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, TransformsDocument.type, (XmlOptions) null);
        }

        public static TransformsDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (TransformsDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, TransformsDocument.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static TransformsDocument parse(File file) throws XmlException, IOException {
            // Reads the file from disk, so an IOException can come from opening or reading it,
            // besides the parse errors reported as XmlException.
            return (TransformsDocument) XmlBeans.getContextTypeLoader().parse(file, TransformsDocument.type, (XmlOptions) null);
        }

        public static TransformsDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (TransformsDocument) XmlBeans.getContextTypeLoader().parse(file, TransformsDocument.type, options);
        }

        /**
         * Loads the document from the URL's content, so failures while fetching it arrive as
         * IOException.
         */
        public static TransformsDocument parse(URL file) throws XmlException, IOException {
            return (TransformsDocument) XmlBeans.getContextTypeLoader().parse(file, TransformsDocument.type, (XmlOptions) null);
        }

        public static TransformsDocument parse(URL file, XmlOptions options) throws XmlException, IOException {
            return (TransformsDocument) XmlBeans.getContextTypeLoader().parse(file, TransformsDocument.type, options);
        }

        /**
         * Reads raw bytes from the stream, so the parser, not the caller, decides how they are
         * decoded into characters.
         */
        public static TransformsDocument parse(InputStream file) throws XmlException, IOException {
            return (TransformsDocument) XmlBeans.getContextTypeLoader().parse(file, TransformsDocument.type, (XmlOptions) null);
        }

        public static TransformsDocument parse(InputStream file, XmlOptions options) throws XmlException, IOException {
            return (TransformsDocument) XmlBeans.getContextTypeLoader().parse(file, TransformsDocument.type, options);
        }

        /**
         * Takes characters that are already decoded, so an encoding declared inside the XML text
         * does not change how they are read.
         */
        public static TransformsDocument parse(Reader file) throws XmlException, IOException {
            return (TransformsDocument) XmlBeans.getContextTypeLoader().parse(file, TransformsDocument.type, (XmlOptions) null);
        }

        public static TransformsDocument parse(Reader file, XmlOptions options) throws XmlException, IOException {
            return (TransformsDocument) XmlBeans.getContextTypeLoader().parse(file, TransformsDocument.type, options);
        }

        /**
         * Consumes events from a StAX reader instead of raw text.
         */
        public static TransformsDocument parse(XMLStreamReader sr) throws XmlException {
            return (TransformsDocument) XmlBeans.getContextTypeLoader().parse(sr, TransformsDocument.type, (XmlOptions) null);
        }

        public static TransformsDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (TransformsDocument) XmlBeans.getContextTypeLoader().parse(sr, TransformsDocument.type, options);
        }

        /**
         * Builds the document from an existing DOM node instead of from text.
         */
        public static TransformsDocument parse(Node node) throws XmlException {
            return (TransformsDocument) XmlBeans.getContextTypeLoader().parse(node, TransformsDocument.type, (XmlOptions) null);
        }

        public static TransformsDocument parse(Node node, XmlOptions options) throws XmlException {
            return (TransformsDocument) XmlBeans.getContextTypeLoader().parse(node, TransformsDocument.type, options);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static TransformsDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Kept for the older XMLInputStream API, which the annotation marks as deprecated;
            // besides XmlException it can fail with XMLStreamException from that stream.
            return (TransformsDocument) XmlBeans.getContextTypeLoader().parse(xis, TransformsDocument.type, (XmlOptions) null);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static TransformsDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (TransformsDocument) XmlBeans.getContextTypeLoader().parse(xis, TransformsDocument.type, options);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Wraps the given stream in one that checks its events against this document type as
            // they are read, instead of building an object.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TransformsDocument.type, (XmlOptions) null);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            // Same wrapping, with the caller's options controlling the validation.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TransformsDocument.type, options);
        }

        private Factory() {
        } // No instance
    }
}
