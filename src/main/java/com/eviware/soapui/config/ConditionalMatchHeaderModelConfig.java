package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;

/**
 * An XML ConditionalMatchHeaderModel(@).
 * <p>
 * <p>
 * This is a complex type.
 * </p>
 */
public interface ConditionalMatchHeaderModelConfig extends XmlObject
{
    /**
     * This uses the same type system name as ConditionalMatchConfigurationConfig, so both types
     * resolve from one compiled system, and a change to that name must be made in both. The
     * attributes name, operator and isCaseSensitive each have isSet and unset methods. Check isSet
     * before relying on a getter, because the getter alone does not show whether the attribute is
     * present. setOperator takes a ConditionalMatchOperatorConfig.Enum constant, while
     * xsetOperator takes the XML form of the same value.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            ConditionalMatchHeaderModelConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s406B0DA033C25876239C9562D0A8E989").resolveHandle(
            "conditionalmatchheadermodel9365type");

    /**
     * Gets a List of "Value" elements
     */
    public List<String> getValueList();

    /**
     * Gets array of all "Value" elements
     */
    @Deprecated
    public String[] getValueArray();

    /**
     * Gets ith "Value" element
     */
    public String getValueArray(int i);

    /**
     * Gets (as xml) a List of "Value" elements
     */
    public List<XmlString> xgetValueList();

    /**
     * Gets (as xml) array of all "Value" elements
     */
    @Deprecated
    public XmlString[] xgetValueArray();

    /**
     * Gets (as xml) ith "Value" element
     */
    public XmlString xgetValueArray(int i);

    /**
     * Returns number of "Value" element
     */
    public int sizeOfValueArray();

    /**
     * Sets array of all "Value" element WARNING: This method is not atomicaly synchronized.
     */
    public void setValueArray(String[] valueArray);

    /**
     * Sets ith "Value" element
     */
    public void setValueArray(int i, String value);

    /**
     * Sets (as xml) array of all "Value" element WARNING: This method is not atomicaly synchronized.
     */
    public void xsetValueArray(XmlString[] valueArray);

    /**
     * Sets (as xml) ith "Value" element
     */
    public void xsetValueArray(int i, XmlString value);

    /**
     * Inserts the value as the ith "Value" element
     */
    public void insertValue(int i, String value);

    /**
     * Appends the value as the last "Value" element
     */
    public void addValue(String value);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "Value" element
     */
    public XmlString insertNewValue(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "Value" element
     */
    public XmlString addNewValue();

    /**
     * Removes the ith "Value" element
     */
    public void removeValue(int i);

    /**
     * Gets the "name" attribute
     */
    public String getName();

    /**
     * Gets (as xml) the "name" attribute
     */
    public XmlString xgetName();

    /**
     * True if has "name" attribute
     */
    public boolean isSetName();

    /**
     * Sets the "name" attribute
     */
    public void setName(String name);

    /**
     * Sets (as xml) the "name" attribute
     */
    public void xsetName(XmlString name);

    /**
     * Unsets the "name" attribute
     */
    public void unsetName();

    /**
     * Gets the "operator" attribute
     */
    public com.eviware.soapui.config.ConditionalMatchOperatorConfig.Enum getOperator();

    /**
     * Gets (as xml) the "operator" attribute
     */
    public com.eviware.soapui.config.ConditionalMatchOperatorConfig xgetOperator();

    /**
     * True if has "operator" attribute
     */
    public boolean isSetOperator();

    /**
     * Sets the "operator" attribute
     */
    public void setOperator(com.eviware.soapui.config.ConditionalMatchOperatorConfig.Enum operator);

    /**
     * Sets (as xml) the "operator" attribute
     */
    public void xsetOperator(com.eviware.soapui.config.ConditionalMatchOperatorConfig operator);

    /**
     * Unsets the "operator" attribute
     */
    public void unsetOperator();

    /**
     * Gets the "isCaseSensitive" attribute
     */
    public boolean getIsCaseSensitive();

    /**
     * Gets (as xml) the "isCaseSensitive" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetIsCaseSensitive();

    /**
     * True if has "isCaseSensitive" attribute
     */
    public boolean isSetIsCaseSensitive();

    /**
     * Sets the "isCaseSensitive" attribute
     */
    public void setIsCaseSensitive(boolean isCaseSensitive);

    /**
     * Sets (as xml) the "isCaseSensitive" attribute
     */
    public void xsetIsCaseSensitive(org.apache.xmlbeans.XmlBoolean isCaseSensitive);

    /**
     * Unsets the "isCaseSensitive" attribute
     */
    public void unsetIsCaseSensitive();

    /**
     * Static factory methods for creating and parsing instances of this type.
     */
    public static final class Factory
    {
        /**
         * A new instance has no Value elements, and none of the three attributes is set.
         * isSetName, isSetOperator and isSetIsCaseSensitive return false until the matching setter
         * runs, and the unset methods return them to that state. Value indices follow the usual
         * rule: get, set and remove need 0 <= i < sizeOfValueArray(), while inserts also accept i
         * == size. For example, with Values "p", "q", insertValue(0, "n") gives "n", "p", "q", and
         * removeValue(2) then leaves "n", "p". setValueArray replaces all Values in more than one
         * step, so callers sharing an instance across threads must lock around it themselves.
         */
        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig newInstance()
        {
            // The context type loader follows the current thread's context class loader, so the
            // schema must be visible there as well as to this interface's class loader. The null
            // argument means default options.
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .newInstance(com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, null);
        }

        /**
         * The no-argument overload is this call with null options.
         */
        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig newInstance(XmlOptions options)
        {
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .newInstance(com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig parse(String xmlAsString)
                throws org.apache.xmlbeans.XmlException
        {
            // Malformed input raises XmlException. The cast raises ClassCastException if the
            // loader returns an object that does not implement this interface.
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig parse(String xmlAsString,
                XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Sources that must be read, such as a file, URL, stream or reader, add IOException
            // for read failures. It is kept separate from XmlException for content that does not
            // parse.
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(file, com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig parse(java.io.File file,
                XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(file, com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, options);
        }

        /**
         * @param u the URL from which to load an xml document
         */
        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(u, com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig parse(java.net.URL u,
                XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(u, com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, options);
        }

        /**
         * @param is the InputStream from which to load an xml document
         */
        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(is, com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig parse(java.io.InputStream is,
                XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(is, com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, options);
        }

        /**
         * @param r the Reader from which to load an xml document
         */
        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(r, com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig parse(java.io.Reader r,
                XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(r, com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, options);
        }

        /**
         * @param sr an XMLStreamReader to use as the source of events for the parse
         */
        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig parse(
                javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(sr, com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig parse(
                javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(sr, com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, options);
        }

        /**
         * @param node a Node to use as the source of events for the parse
         */
        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(node, com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig parse(org.w3c.dom.Node node,
                XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(node, com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, options);
        }

        /**
         * @param xis an XMLInputStream to use as the source of events for the parse
         */
        @Deprecated
        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // The XMLInputStream overloads use the deprecated org.apache.xmlbeans.xml.stream API.
            // The XMLStreamReader overloads above take the javax.xml.stream equivalent.
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(xis, com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, null);
        }

        @Deprecated
        public static com.eviware.soapui.config.ConditionalMatchHeaderModelConfig parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.eviware.soapui.config.ConditionalMatchHeaderModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(xis, com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, options);
        }

        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // This returns a stream, not an instance, so no object of this type is built here.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, null);
        }

        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    com.eviware.soapui.config.ConditionalMatchHeaderModelConfig.type, options);
        }

        /**
         * The private constructor keeps Factory a holder of static methods only. Instances come
         * from newInstance or parse.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}
