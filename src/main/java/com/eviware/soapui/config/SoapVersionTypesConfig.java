/*
 * Binds a string-valued schema type that allows only the two values "1_1" and "1_2", so callers
 * read and set the value as an enumeration constant instead of raw text. The nested Enum keeps one
 * shared instance per allowed value in a table that is indexed both by text and by int code. The
 * interface-level X_ and INT_X_ constants expose those instances and codes. Factory methods
 * create, convert or parse values by handing the schema type held in type to XMLBeans, each with a
 * null-options form and an explicit-options form. Instances are shared and are restored on
 * deserialization, so constants can be compared with == or switched on by int code.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * String enumeration of the supported SOAP versions.
 * Java type: com.eviware.soapui.config.SoapVersionTypesConfig
 */
public interface SoapVersionTypesConfig extends org.apache.xmlbeans.XmlString {
    /**
     * Looked up once, when the interface initializes, from the schema type system tied to this
     * interface's class loader. All Factory methods, including newValue, rely on it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(SoapVersionTypesConfig.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s55708794EEA7F11B2F1BFDCE646A6557").resolveHandle("soapversiontypesc164type");

    /**
     * Gets the enumeration value
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();

    /**
     * Sets the enumeration value
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Converts a plain Java object through the schema type itself rather than through the
         * context loader. Passing the string "1_2", for instance, gives a value whose enumValue()
         * is X_1_2.
         */
        public static com.eviware.soapui.config.SoapVersionTypesConfig newValue(java.lang.Object obj) {
            return (com.eviware.soapui.config.SoapVersionTypesConfig) SoapVersionTypesConfig.type.newValue(obj);
        }

        /**
         * Creates an empty value with default options, to be filled in through set(...).
         */
        public static com.eviware.soapui.config.SoapVersionTypesConfig newInstance() {
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().newInstance(com.eviware.soapui.config.SoapVersionTypesConfig.type, null);
        }

        /**
         * Works like newInstance(), but the caller's options steer how the loader builds the
         * value.
         */
        public static com.eviware.soapui.config.SoapVersionTypesConfig newInstance(XmlOptions options) {
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().newInstance(com.eviware.soapui.config.SoapVersionTypesConfig.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.eviware.soapui.config.SoapVersionTypesConfig parse(java.lang.String xmlAsString) throws XmlException {
            // Parses XML text, not a path, into a value of this type using the current thread's
            // context type loader. Parse failures raise XmlException.
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.eviware.soapui.config.SoapVersionTypesConfig.type, null);
        }

        /**
         * The options go to the loader unchanged. Passing null here behaves like the one-argument
         * form, which passes null itself.
         */
        public static com.eviware.soapui.config.SoapVersionTypesConfig parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.eviware.soapui.config.SoapVersionTypesConfig.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapVersionTypesConfig parse(java.io.File file) throws XmlException, java.io.IOException {
            // File form: read failures raise IOException, and malformed content raises
            // XmlException.
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SoapVersionTypesConfig.type, null);
        }

        public static com.eviware.soapui.config.SoapVersionTypesConfig parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SoapVersionTypesConfig.type, options);
        }

        /**
         * @param file the URL from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapVersionTypesConfig parse(java.net.URL file) throws XmlException, java.io.IOException {
            // URL form: fetching the content behind the URL can fail with IOException.
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SoapVersionTypesConfig.type, null);
        }

        public static com.eviware.soapui.config.SoapVersionTypesConfig parse(java.net.URL file, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SoapVersionTypesConfig.type, options);
        }

        /**
         * @param inputStream the stream from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapVersionTypesConfig parse(java.io.InputStream inputStream) throws XmlException, java.io.IOException {
            // Byte-stream form, so the bytes are decoded by the parser.
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().parse(inputStream, com.eviware.soapui.config.SoapVersionTypesConfig.type, null);
        }

        public static com.eviware.soapui.config.SoapVersionTypesConfig parse(java.io.InputStream inputStream, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().parse(inputStream, com.eviware.soapui.config.SoapVersionTypesConfig.type, options);
        }

        /**
         * @param reader the reader from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapVersionTypesConfig parse(java.io.Reader reader) throws XmlException, java.io.IOException {
            // Character form: the text is already decoded, so no byte decoding applies.
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().parse(reader, com.eviware.soapui.config.SoapVersionTypesConfig.type, null);
        }

        public static com.eviware.soapui.config.SoapVersionTypesConfig parse(java.io.Reader reader, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().parse(reader, com.eviware.soapui.config.SoapVersionTypesConfig.type, options);
        }

        /**
         * @param xmlStreamReader the stream reader from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapVersionTypesConfig parse(javax.xml.stream.XMLStreamReader xmlStreamReader) throws XmlException {
            // StAX form. It declares only XmlException and no IOException.
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().parse(xmlStreamReader, com.eviware.soapui.config.SoapVersionTypesConfig.type, null);
        }

        public static com.eviware.soapui.config.SoapVersionTypesConfig parse(javax.xml.stream.XMLStreamReader xmlStreamReader, XmlOptions options) throws XmlException {
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().parse(xmlStreamReader, com.eviware.soapui.config.SoapVersionTypesConfig.type, options);
        }

        /**
         * @param node the DOM node from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapVersionTypesConfig parse(org.w3c.dom.Node node) throws XmlException {
            // Builds the value from an existing DOM node instead of from text.
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().parse(node, com.eviware.soapui.config.SoapVersionTypesConfig.type, null);
        }

        public static com.eviware.soapui.config.SoapVersionTypesConfig parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().parse(node, com.eviware.soapui.config.SoapVersionTypesConfig.type, options);
        }

        /**
         * XMLBeans event-stream form, so it can also raise that API's XMLStreamException.
         */
        public static com.eviware.soapui.config.SoapVersionTypesConfig parse(org.apache.xmlbeans.xml.stream.XMLInputStream xmlInputStream) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().parse(xmlInputStream, com.eviware.soapui.config.SoapVersionTypesConfig.type, null);
        }

        public static com.eviware.soapui.config.SoapVersionTypesConfig parse(org.apache.xmlbeans.xml.stream.XMLInputStream xmlInputStream, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.eviware.soapui.config.SoapVersionTypesConfig) XmlBeans.getContextTypeLoader().parse(xmlInputStream, com.eviware.soapui.config.SoapVersionTypesConfig.type, options);
        }

        /**
         * Wraps the stream so that its events are checked against type while they are read,
         * instead of producing a bound value.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xmlInputStream) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, com.eviware.soapui.config.SoapVersionTypesConfig.type, null);
        }

        /**
         * Does the same wrapping as the one-argument form, with the caller's options handed to the
         * loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xmlInputStream, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, com.eviware.soapui.config.SoapVersionTypesConfig.type, options);
        }

        /**
         * Blocks instantiation, so Factory serves only as a holder for static methods.
         */
        private Factory() {
        } // No instance of this class allowed
    }

    /**
     * The enumeration values of this type.
     */
    public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase {
        /**
         * Enum constant for value: 1_1
         */
        static final int INT_X_1_1 = 1;

        /**
         * Enum constant for value: 1_2
         */
        static final int INT_X_1_2 = 2;


        /**
         * Returns the enum constant with the specified string value,
         * or null if it is not a valid enum value.
         */
        public static com.eviware.soapui.config.SoapVersionTypesConfig.Enum forString(java.lang.String s) {
            // Looks the exact text up in table. "1_2" returns the shared X_1_2 instance, while
            // "1.2" is not a listed value and yields null.
            return (com.eviware.soapui.config.SoapVersionTypesConfig.Enum) table.forString(s);
        }

        /**
         * Returns the enum constant with the specified int value,
         * or null if it is not a valid enum value.
         */
        public static com.eviware.soapui.config.SoapVersionTypesConfig.Enum forInt(int i) {
            // Looks the code up in table. 1 returns X_1_1 and 2 returns X_1_2, while 0 or 3 match
            // no entry and yield null.
            return (com.eviware.soapui.config.SoapVersionTypesConfig.Enum) table.forInt(i);
        }

        /**
         * Private, so the two instances built in table are the only ones that exist. The base
         * class keeps both the text and the int code that forString and forInt match on.
         */
        private Enum(java.lang.String s, int i) {
            super(s, i);
        }

        /**
         * Built once during Enum's class initialization, which the first call to forString or
         * forInt triggers before that call runs. Each entry pairs a text with its INT_X_ code, and
         * forInt and readResolve look those codes up. A new allowed value therefore needs both a
         * constant and an entry here.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table(new com.eviware.soapui.config.SoapVersionTypesConfig.Enum[]{
                        new com.eviware.soapui.config.SoapVersionTypesConfig.Enum("1_1", INT_X_1_1),
                        new com.eviware.soapui.config.SoapVersionTypesConfig.Enum("1_2", INT_X_1_2),
                });
        /**
         * Fixed, so the serialized form does not depend on a computed default identifier.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Replaces each deserialized copy with the shared table instance that has the same int
         * code. For example, a read-back code 2 becomes X_1_2 itself, so == comparisons with the
         * constants keep working.
         */
        private java.lang.Object readResolve() {
            return forInt(intValue());
        }
    }

    /**
     * Fetched through forString, which initializes Enum and its table first. A text that is not in
     * table would leave this constant null.
     */
    public static final Enum X_1_1 = SoapVersionTypesConfig.Enum.forString("1_1");
    public static final Enum X_1_2 = SoapVersionTypesConfig.Enum.forString("1_2");
    /**
     * Plain copies of the Enum codes, 1 here and 2 below, for switching on enumValue().intValue().
     */
    public static final int INT_X_1_1 = SoapVersionTypesConfig.Enum.INT_X_1_1;
    public static final int INT_X_1_2 = SoapVersionTypesConfig.Enum.INT_X_1_2;
}
