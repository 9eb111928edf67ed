/*
 * Declares the typed XML view of a conditional-match node that forms a tree, with a nested factory
 * to create or parse such trees. Each node holds an ordered list of child nodes of the same type
 * and an ordered list of string values. It also holds optional name, operator and case-sensitivity
 * settings. Repeated items are addressed by zero-based index and counted by the sizeOf methods,
 * while each optional setting has isSet and unset methods that report or remove its presence. The
 * static type field resolves the schema type once, and every factory method passes it to the
 * XMLBeans context type loader, which returns the result cast to this interface.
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
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * XMLBeans binding for the ConditionalMatchBodyModel schema type.
 * <p/>
 * This is a complex type.
 */
public interface ConditionalMatchBodyModelConfig extends XmlObject {
    /**
     * Resolved through this interface's class loader from the same type system name as the other
     * bindings in this package; the handle selects this type from it.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ConditionalMatchBodyModelConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s406B0DA033C25876239C9562D0A8E989").resolveHandle("conditionalmatchbodymodel34batype");

    /**
     * Children are instances of this same interface, so the structure can nest; walking the whole
     * tree means recursing into getChildList of each child.
     */
    List<ConditionalMatchBodyModelConfig> getChildList();

    @Deprecated
    ConditionalMatchBodyModelConfig[] getChildArray();

    /**
     * Reads one child by zero-based position, which must be below sizeOfChildArray.
     */
    ConditionalMatchBodyModelConfig getChildArray(int i);

    int sizeOfChildArray();

    /**
     * Replaces all children with the given array; the indexed overload below replaces only the
     * child at position i.
     */
    void setChildArray(ConditionalMatchBodyModelConfig[] child);

    void setChildArray(int i, ConditionalMatchBodyModelConfig child);

    /**
     * Creates an empty child at position i, shifts later children up, and returns the new node for
     * the caller to fill: with two children, insertNewChild(0) puts the new node at index 0 and
     * moves the old ones to 1 and 2. addNewChild appends instead.
     */
    com.eviware.soapui.config.ConditionalMatchBodyModelConfig insertNewChild(int i);

    com.eviware.soapui.config.ConditionalMatchBodyModelConfig addNewChild();

    /**
     * Removes the child at position i together with its own nested children, since they are
     * elements inside it; later children shift down one.
     */
    void removeChild(int i);

    /**
     * Values are plain strings in document order with no structure of their own; the x-prefixed
     * forms give the same entries as XmlString wrappers.
     */
    List<String> getValueList();

    @Deprecated
    String[] getValueArray();

    String getValueArray(int i);

    List<XmlString> xgetValueList();

    @Deprecated
    XmlString[] xgetValueArray();

    XmlString xgetValueArray(int i);

    int sizeOfValueArray();

    /**
     * Replaces the whole value list, so sizeOfValueArray afterwards equals the array length.
     */
    void setValueArray(String[] valueArray);

    void setValueArray(int i, String value);

    void xsetValueArray(XmlString[] valueArray);

    void xsetValueArray(int i, XmlString value);

    /**
     * Inserts before position i, shifting later values up: values p, q with insertValue(1, "r")
     * become p, r, q. addValue appends at the end instead.
     */
    void insertValue(int i, String value);

    void addValue(String value);

    /**
     * Creates an empty value entry at i and returns its wrapper so its text can be set afterwards.
     */
    XmlString insertNewValue(int i);

    XmlString addNewValue();

    void removeValue(int i);

    /**
     * The name is optional: check isSetName before relying on it, since unsetName removes the name
     * rather than storing an empty string.
     */
    String getName();

    XmlString xgetName();

    boolean isSetName();

    void setName(String name);

    void xsetName(XmlString name);

    void unsetName();

    /**
     * Returns one of the ConditionalMatchOperatorConfig enumeration constants; xgetOperator
     * returns the typed XML wrapper instead of the constant.
     */
    ConditionalMatchOperatorConfig.Enum getOperator();

    ConditionalMatchOperatorConfig xgetOperator();

    boolean isSetOperator();

    void setOperator(ConditionalMatchOperatorConfig.Enum operator);

    void xsetOperator(ConditionalMatchOperatorConfig operator);

    void unsetOperator();

    /**
     * Returns a primitive boolean, which cannot show absence; isSetIsCaseSensitive is what tells
     * an unset flag apart from an explicit false.
     */
    boolean getIsCaseSensitive();

    XmlBoolean xgetIsCaseSensitive();

    boolean isSetIsCaseSensitive();

    void setIsCaseSensitive(boolean isCaseSensitive);

    void xsetIsCaseSensitive(XmlBoolean isCaseSensitive);

    /**
     * Removes the flag, so it becomes absent again rather than false.
     */
    void unsetIsCaseSensitive();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig newInstance() {
            // Creates a new node with default options; the cast relies on the loader returning an
            // object of this type.
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().newInstance(ConditionalMatchBodyModelConfig.type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig newInstance(XmlOptions options) {
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().newInstance(ConditionalMatchBodyModelConfig.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig parse(String xmlAsString) throws XmlException {
            // Parses XML text as this type, so one call reads the node along with all of its
            // nested children; text the loader cannot parse raises XmlException.
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, ConditionalMatchBodyModelConfig.type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, ConditionalMatchBodyModelConfig.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig parse(File file) throws XmlException, IOException {
            // File, URL, stream and reader sources may also raise IOException when they cannot be
            // read; the options overloads pass the caller's XmlOptions in place of null.
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().parse(file, ConditionalMatchBodyModelConfig.type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig parse(File file, XmlOptions options) throws XmlException, IOException {
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().parse(file, ConditionalMatchBodyModelConfig.type, options);
        }

        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig parse(URL u) throws XmlException, IOException {
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().parse(u, ConditionalMatchBodyModelConfig.type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().parse(u, ConditionalMatchBodyModelConfig.type, options);
        }

        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig parse(InputStream is) throws XmlException, IOException {
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().parse(is, ConditionalMatchBodyModelConfig.type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().parse(is, ConditionalMatchBodyModelConfig.type, options);
        }

        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig parse(Reader r) throws XmlException, IOException {
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().parse(r, ConditionalMatchBodyModelConfig.type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().parse(r, ConditionalMatchBodyModelConfig.type, options);
        }

        /**
         * The StAX reader and DOM node overloads declare only XmlException.
         */
        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig parse(XMLStreamReader sr) throws XmlException {
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().parse(sr, ConditionalMatchBodyModelConfig.type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().parse(sr, ConditionalMatchBodyModelConfig.type, options);
        }

        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig parse(Node node) throws XmlException {
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().parse(node, ConditionalMatchBodyModelConfig.type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig parse(Node node, XmlOptions options) throws XmlException {
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().parse(node, ConditionalMatchBodyModelConfig.type, options);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Deprecated overloads on the XMLBeans-specific XMLInputStream, which also declare
            // XMLStreamException.
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().parse(xis, ConditionalMatchBodyModelConfig.type, null);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static com.eviware.soapui.config.ConditionalMatchBodyModelConfig parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (com.eviware.soapui.config.ConditionalMatchBodyModelConfig) XmlBeans.getContextTypeLoader().parse(xis, ConditionalMatchBodyModelConfig.type, options);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Wraps the stream so its events are validated against this type as they are read,
            // without building a node tree.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ConditionalMatchBodyModelConfig.type, null);
        }

        /**
         * @deprecated {@link XMLInputStream}
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ConditionalMatchBodyModelConfig.type, options);
        }

        private Factory() {
        } // No instance
    }
}
