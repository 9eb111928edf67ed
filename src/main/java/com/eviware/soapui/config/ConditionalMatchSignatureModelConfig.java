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
 * An XML conditionalMatchSignatureModel.
 *
 * This is a complex type.
 */
public interface ConditionalMatchSignatureModelConfig extends XmlObject
{
    /**
     * Resolved from the same schema type system name as ConditionalMatchSignatureItemTypeConfig
     * but under a different handle, so both types must come from that one compiled schema for the
     * loader to find them. The accessors below follow one pattern. header and bodyItem are
     * repeated elements addressed by index from 0 to sizeOfHeaderArray() - 1 or
     * sizeOfBodyItemArray() - 1. insertNewHeader or insertNewBodyItem at i shifts later elements
     * up by one: with three headers, insertNewHeader(1) moves the old elements 1 and 2 to 2 and 3.
     * removeHeader and removeBodyItem shift later elements down, so a loop that removes several
     * should run from the last index. defaultResponse and name are optional and have isSet and
     * unset methods. virtualActionResponse has no such pair, so it cannot be tested for absence or
     * removed through this interface.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            ConditionalMatchSignatureModelConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s406B0DA033C25876239C9562D0A8E989")
            .resolveHandle("conditionalmatchsignaturemodelfd40type");

    /**
     * Gets a List of "header" elements
     */
    List<com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig> getHeaderList();

    /**
     * Gets array of all "header" elements
     *
     * @deprecated
     */
    @Deprecated
    com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig[] getHeaderArray();

    /**
     * Gets ith "header" element
     */
    com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig getHeaderArray(int i);

    /**
     * Returns number of "header" element
     */
    int sizeOfHeaderArray();

    /**
     * Sets array of all "header" element
     */
    void setHeaderArray(com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig[]
            headerArray);

    /**
     * Sets ith "header" element
     */
    void setHeaderArray(int i, com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig header);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "header" element
     */
    com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig insertNewHeader(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "header" element
     */
    com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig addNewHeader();

    /**
     * Removes the ith "header" element
     */
    void removeHeader(int i);

    /**
     * Gets a List of "bodyItem" elements
     */
    List<com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig> getBodyItemList();

    /**
     * Gets array of all "bodyItem" elements
     *
     * @deprecated
     */
    @Deprecated
    com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig[] getBodyItemArray();

    /**
     * Gets ith "bodyItem" element
     */
    com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig getBodyItemArray(int i);

    /**
     * Returns number of "bodyItem" element
     */
    int sizeOfBodyItemArray();

    /**
     * Sets array of all "bodyItem" element
     */
    void setBodyItemArray(com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig[]
            bodyItemArray);

    /**
     * Sets ith "bodyItem" element
     */
    void setBodyItemArray(int i, com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig bodyItem);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "bodyItem" element
     */
    com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig insertNewBodyItem(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "bodyItem" element
     */
    com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig addNewBodyItem();

    /**
     * Removes the ith "bodyItem" element
     */
    void removeBodyItem(int i);

    /**
     * Gets the "defaultResponse" element
     */
    java.lang.String getDefaultResponse();

    /**
     * Gets (as xml) the "defaultResponse" element
     */
    XmlString xgetDefaultResponse();

    /**
     * True if has "defaultResponse" element
     */
    boolean isSetDefaultResponse();

    /**
     * Sets the "defaultResponse" element
     */
    void setDefaultResponse(java.lang.String defaultResponse);

    /**
     * Sets (as xml) the "defaultResponse" element
     */
    void xsetDefaultResponse(XmlString defaultResponse);

    /**
     * Unsets the "defaultResponse" element
     */
    void unsetDefaultResponse();

    /**
     * Gets the "virtualActionResponse" element
     */
    boolean getVirtualActionResponse();

    /**
     * Gets (as xml) the "virtualActionResponse" element
     */
    XmlBoolean xgetVirtualActionResponse();

    /**
     * Sets the "virtualActionResponse" element
     */
    void setVirtualActionResponse(boolean virtualActionResponse);

    /**
     * Sets (as xml) the "virtualActionResponse" element
     */
    void xsetVirtualActionResponse(XmlBoolean virtualActionResponse);

    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();

    /**
     * Gets (as xml) the "name" attribute
     */
    XmlString xgetName();

    /**
     * True if has "name" attribute
     */
    boolean isSetName();

    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);

    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(XmlString name);

    /**
     * Unsets the "name" attribute
     */
    void unsetName();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Unlike the enumeration type, this complex type offers no newValue(Object). Instances
         * start empty, either built here or obtained by parsing. null options mean library
         * defaults.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig newInstance()
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .newInstance(type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig newInstance(XmlOptions options)
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .newInstance(type, options);
        }

        /**
         * Parses a whole XML string as this type. XmlException signals malformed XML or content
         * that does not match the schema type, and the cast relies on the loader returning this
         * type.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig parse(String xmlAsString)
                throws XmlException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig parse(String xmlAsString,
                XmlOptions options) throws XmlException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, type, options);
        }

        /**
         * Reading a File or URL source can fail, hence IOException in addition to XmlException.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig parse(File file)
                throws XmlException, IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(file, type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig parse(File file,
                XmlOptions options) throws XmlException, IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(file, type, options);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig parse(URL u)
                throws XmlException, IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(u, type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig parse(URL u, XmlOptions options)
                throws XmlException, IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(u, type, options);
        }

        /**
         * The InputStream and Reader overloads also declare IOException, for failures while
         * reading.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig parse(InputStream is)
                throws XmlException, IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(is, type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig parse(InputStream is,
                XmlOptions options) throws XmlException, IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(is, type, options);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig parse(Reader r)
                throws XmlException, IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(r, type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig parse(Reader r,
                XmlOptions options) throws XmlException, IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(r, type, options);
        }

        /**
         * XMLStreamReader and Node sources involve no further reading here, so only XmlException
         * is declared.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig parse(XMLStreamReader sr)
                throws XmlException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(sr, type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig parse(XMLStreamReader sr,
                XmlOptions options) throws XmlException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(sr, type, options);
        }

        /**
         * Builds the value from an existing DOM node instead of from text.
         */
        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig parse(Node node)
                throws XmlException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(node, type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig parse(Node node,
                XmlOptions options) throws XmlException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(node, type, options);
        }

        /**
         * @deprecated
         */
        @Deprecated
        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig parse(
                XMLInputStream xis) throws XmlException, XMLStreamException
        {
            // Old XMLInputStream API, kept deprecated; the XMLStreamReader overloads take the same
            // role.
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(xis, type, null);
        }

        /**
         * @deprecated
         */
        @Deprecated
        public static com.eviware.soapui.config.ConditionalMatchSignatureModelConfig parse(
                XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureModelConfig) XmlBeans.getContextTypeLoader()
                    .parse(xis, type, options);
        }

        /**
         * @deprecated
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis) throws XmlException, XMLStreamException
        {
            // Wraps xis so its events are checked against this type as they are read.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }

        /**
         * @deprecated
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        private Factory()
        {
        } // No instance of this class allowed
    }
}
