/*
 * Declares the typed XML view of a list of column-name strings, with a nested factory that builds
 * or parses such lists. The static type field resolves the schema type once. Every factory method
 * hands that same type to the XMLBeans context type loader, which creates or parses the XML and
 * returns an object cast to this interface. Columns are held as repeated string entries addressed
 * by zero-based index. They can be read as plain Java strings or, through the x-prefixed methods,
 * as XmlString wrappers.
 */
package com.eviware.soapui.config;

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
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * XMLBeans binding for the ColumnList schema type.
 * <p/>
 * This is a complex type.
 */
public interface ColumnListConfig extends XmlObject {
    /**
     * Resolved once when the interface is initialised: the type system is looked up by name
     * through this interface's own class loader, and the handle picks this type out of it. Both
     * strings must match the compiled schema resources on that class loader. Every factory method
     * below passes this value, so all instances share it.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ColumnListConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s406B0DA033C25876239C9562D0A8E989").resolveHandle("columnlist285ctype");

    /**
     * Returns all column entries as strings in document order; the array form is deprecated in its
     * favour, and getColumnArray(int) reads one entry by zero-based position.
     */
    List<String> getColumnList();

    @Deprecated
    String[] getColumnArray();

    String getColumnArray(int i);

    /**
     * Same entries as getColumnList, but as XmlString wrappers, for callers that need the typed
     * XML value.
     */
    List<XmlString> xgetColumnList();

    @Deprecated
    XmlString[] xgetColumnArray();

    XmlString xgetColumnArray(int i);

    /**
     * Valid indices for the indexed accessors run from 0 to this count minus one.
     */
    int sizeOfColumnArray();

    /**
     * Replaces every column entry with the given array, so the size afterwards equals the array
     * length.
     */
    void setColumnArray(String[] columnArray);

    void setColumnArray(int i, String column);

    void xsetColumnArray(XmlString[] columnArray);

    void xsetColumnArray(int i, XmlString column);

    /**
     * Inserts before position i and moves later entries up: with columns a, b, c, insertColumn(1,
     * "x") gives a, x, b, c and the size goes from 3 to 4, whereas addColumn appends at the end.
     */
    void insertColumn(int i, String column);

    void addColumn(String column);

    /**
     * Creates an empty entry at position i and returns its XmlString so the caller can set the
     * text; addNewColumn does the same at the end.
     */
    XmlString insertNewColumn(int i);

    XmlString addNewColumn();

    /**
     * Later entries shift down one, so indices held from before the removal may no longer point at
     * the same column.
     */
    void removeColumn(int i);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        public static ColumnListConfig newInstance() {
            // Null options mean the XMLBeans defaults; the cast relies on the loader returning an
            // object of this type.
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().newInstance(ColumnListConfig.type, null);
        }

        public static ColumnListConfig newInstance(XmlOptions options) {
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().newInstance(ColumnListConfig.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static ColumnListConfig parse(String xmlAsString) throws XmlException {
            // Text the loader cannot parse as this type raises XmlException.
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, ColumnListConfig.type, null);
        }

        public static ColumnListConfig parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, ColumnListConfig.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static ColumnListConfig parse(File file) throws XmlException, IOException {
            // File, URL, stream and reader overloads can also raise IOException when the source
            // cannot be read; the options overloads pass the caller's XmlOptions in place of null.
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().parse(file, ColumnListConfig.type, null);
        }

        public static ColumnListConfig parse(File file, XmlOptions options) throws XmlException, IOException {
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().parse(file, ColumnListConfig.type, options);
        }

        public static ColumnListConfig parse(URL u) throws XmlException, IOException {
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().parse(u, ColumnListConfig.type, null);
        }

        public static ColumnListConfig parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().parse(u, ColumnListConfig.type, options);
        }

        public static ColumnListConfig parse(InputStream is) throws XmlException, IOException {
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().parse(is, ColumnListConfig.type, null);
        }

        public static ColumnListConfig parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().parse(is, ColumnListConfig.type, options);
        }

        public static ColumnListConfig parse(Reader r) throws XmlException, IOException {
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().parse(r, ColumnListConfig.type, null);
        }

        public static ColumnListConfig parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().parse(r, ColumnListConfig.type, options);
        }

        public static ColumnListConfig parse(XMLStreamReader sr) throws XmlException {
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().parse(sr, ColumnListConfig.type, null);
        }

        public static ColumnListConfig parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().parse(sr, ColumnListConfig.type, options);
        }

        public static ColumnListConfig parse(Node node) throws XmlException {
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().parse(node, ColumnListConfig.type, null);
        }

        public static ColumnListConfig parse(Node node, XmlOptions options) throws XmlException {
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().parse(node, ColumnListConfig.type, options);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static ColumnListConfig parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Deprecated path using the XMLBeans-specific XMLInputStream, which also declares
            // XMLStreamException.
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().parse(xis, ColumnListConfig.type, null);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static ColumnListConfig parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (ColumnListConfig) XmlBeans.getContextTypeLoader().parse(xis, ColumnListConfig.type, options);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Returns a stream that validates events against this type as they are read, instead
            // of building an object.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ColumnListConfig.type, null);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ColumnListConfig.type, options);
        }

        private Factory() {
        } // No instance
    }
}
