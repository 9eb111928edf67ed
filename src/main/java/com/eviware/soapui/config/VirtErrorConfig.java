/*
 * Describes, as an XmlBeans typed view, one XML element with five values: an integer code, an
 * integer start, an integer duration, a string content and a boolean endless. The interface field
 * type is resolved once when the interface is initialized. Every factory method passes that type
 * to XmlBeans, so each document it creates or reads is bound to this schema type. Callers obtain
 * instances only through Factory, by creating an empty one or by parsing a String, File, URL,
 * stream, reader or DOM node. They then read and write the values through the plain or the
 * x-prefixed accessor pairs.
 */
package com.eviware.soapui.config;

import java.io.File;
import java.io.IOException;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * Extends XmlObject, so an instance is still a live XML node: anything set through these accessors
 * is held in the underlying XML store and shows up when the object is saved or copied.
 */
public interface VirtErrorConfig extends XmlObject {
    /**
     * The schema type of this config, resolved from the compiled type system.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(VirtErrorConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sBFAA5EB94BD42EF608645DE7D2C85D1A").resolveHandle("virterror5fcftype");

    /**
     * Each value has four accessors. get and set convert to and from a Java primitive or String.
     * xget and xset work with the schema-typed XmlBeans value object instead.
     */
    int getCode();

    /**
     * Returns the code as an XmlInt rather than converting it to int. A caller can use this to
     * inspect or validate the stored value as a schema value.
     */
    XmlInt xgetCode();

    void setCode(int value);

    void xsetCode(XmlInt value);

    int getStart();

    XmlInt xgetStart();

    void setStart(int value);

    void xsetStart(XmlInt value);

    int getDuration();

    XmlInt xgetDuration();

    void setDuration(int value);

    void xsetDuration(XmlInt value);

    String getContent();

    XmlString xgetContent();

    void setContent(String value);

    void xsetContent(XmlString value);

    /**
     * The boolean is read with get rather than is. The pair xgetEndless and xsetEndless exchange
     * it as an XmlBoolean.
     */
    boolean getEndless();

    XmlBoolean xgetEndless();

    void setEndless(boolean value);

    void xsetEndless(XmlBoolean value);

    /**
     * A factory class with static methods for creating instances of this type.
     */
    public static final class Factory {
        /**
         * Creates an empty instance of the resolved type through the context type loader, which
         * uses the current thread's context class loader. Passing null for the options means
         * XmlBeans applies its defaults.
         */
        public static VirtErrorConfig newInstance() {
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().newInstance(VirtErrorConfig.type, null);
        }

        public static VirtErrorConfig newInstance(XmlOptions options) {
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().newInstance(VirtErrorConfig.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static VirtErrorConfig parse(java.lang.String xmlAsString) throws XmlException {
            // The same body serves every overload below: the input and the type go to the context
            // type loader, and the result is cast. Malformed XML is reported as XmlException.
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, VirtErrorConfig.type, null);
        }

        public static VirtErrorConfig parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, VirtErrorConfig.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static VirtErrorConfig parse(File file) throws XmlException, IOException {
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().parse(file, VirtErrorConfig.type, null);
        }

        public static VirtErrorConfig parse(File file, XmlOptions options) throws XmlException, IOException {
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().parse(file, VirtErrorConfig.type, options);
        }

        public static VirtErrorConfig parse(java.net.URL u) throws XmlException, IOException {
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().parse(u, VirtErrorConfig.type, null);
        }

        public static VirtErrorConfig parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().parse(u, VirtErrorConfig.type, options);
        }

        public static VirtErrorConfig parse(java.io.InputStream is) throws XmlException, IOException {
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().parse(is, VirtErrorConfig.type, null);
        }

        public static VirtErrorConfig parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().parse(is, VirtErrorConfig.type, options);
        }

        public static VirtErrorConfig parse(java.io.Reader r) throws XmlException, IOException {
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().parse(r, VirtErrorConfig.type, null);
        }

        public static VirtErrorConfig parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().parse(r, VirtErrorConfig.type, options);
        }

        /**
         * Reads from an XMLStreamReader that the caller has already positioned. Unlike the File,
         * URL, InputStream and Reader overloads, it declares no IOException.
         */
        public static VirtErrorConfig parse(XMLStreamReader sr) throws XmlException {
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().parse(sr, VirtErrorConfig.type, null);
        }

        public static VirtErrorConfig parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().parse(sr, VirtErrorConfig.type, options);
        }

        public static VirtErrorConfig parse(org.w3c.dom.Node node) throws XmlException {
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().parse(node, VirtErrorConfig.type, null);
        }

        public static VirtErrorConfig parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().parse(node, VirtErrorConfig.type, options);
        }

        /** @deprecated */
        @Deprecated
        public static VirtErrorConfig parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Uses the older XmlBeans XMLInputStream API, which is why it can also throw that
            // API's XMLStreamException.
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().parse(xis, VirtErrorConfig.type, null);
        }

        /** @deprecated */
        @Deprecated
        public static VirtErrorConfig parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (VirtErrorConfig) XmlBeans.getContextTypeLoader().parse(xis, VirtErrorConfig.type, options);
        }

        /** @deprecated */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Does not build an object. It wraps the given stream in one that XmlBeans checks
            // against this type as the events are read.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, VirtErrorConfig.type, null);
        }

        /** @deprecated */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, VirtErrorConfig.type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }
}
