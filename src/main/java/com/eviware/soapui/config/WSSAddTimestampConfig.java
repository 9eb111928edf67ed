/*
 * Describes, as an XmlBeans typed view, one element that extends WSSEntryConfig with a single
 * optional integer, timeToLive. Unlike the required values in the other config types shown, this
 * one has isSet and unset accessors, so callers can tell whether the value is present and can
 * remove it. The type field is resolved once from the compiled type system and handed to XmlBeans
 * by every Factory method. As a result, each created or parsed instance carries this subtype
 * rather than the base entry type.
 */
package com.eviware.soapui.config;

import java.io.File;
import java.io.IOException;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * Because it extends WSSEntryConfig, an instance can be passed wherever the base entry type is
 * accepted, while still exposing timeToLive.
 */
public interface WSSAddTimestampConfig extends WSSEntryConfig {
    /**
     * The schema type of this config, resolved from the compiled type system.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(WSSAddTimestampConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sBFAA5EB94BD42EF608645DE7D2C85D1A")
            .resolveHandle("wssaddtimestamp2ad6type");

    /**
     * Returns the stored timeToLive converted to int. Check isSetTimeToLive first when the
     * difference between a missing value and an explicit one matters.
     */
    int getTimeToLive();

    XmlInt xgetTimeToLive();

    /**
     * Reports whether a timeToLive value is present in the element. Only this check separates a
     * value that was never set from one that was set explicitly.
     */
    boolean isSetTimeToLive();

    void setTimeToLive(int value);

    void xsetTimeToLive(XmlInt value);

    /**
     * Removes the timeToLive value entirely, so that isSetTimeToLive then returns false. This is
     * not the same as setting it to zero.
     */
    void unsetTimeToLive();

    /**
     * A factory class with static methods for creating instances of this type.
     */
    public static final class Factory {
        /**
         * Returns an empty instance of this subtype through the thread's context type loader. Null
         * options mean XmlBeans defaults.
         */
        public static WSSAddTimestampConfig newInstance() {
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().newInstance(WSSAddTimestampConfig.type, null);
        }

        public static WSSAddTimestampConfig newInstance(XmlOptions options) {
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().newInstance(WSSAddTimestampConfig.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static WSSAddTimestampConfig parse(java.lang.String xmlAsString) throws XmlException {
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, WSSAddTimestampConfig.type, null);
        }

        public static WSSAddTimestampConfig parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            // Parses the string with the caller's options and casts the result to this subtype.
            // Like every parse overload here, it reports malformed XML as XmlException.
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, WSSAddTimestampConfig.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static WSSAddTimestampConfig parse(File file) throws XmlException, IOException {
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().parse(file, WSSAddTimestampConfig.type, null);
        }

        public static WSSAddTimestampConfig parse(File file, XmlOptions options) throws XmlException, IOException {
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().parse(file, WSSAddTimestampConfig.type, options);
        }

        public static WSSAddTimestampConfig parse(java.net.URL u) throws XmlException, IOException {
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().parse(u, WSSAddTimestampConfig.type, null);
        }

        public static WSSAddTimestampConfig parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().parse(u, WSSAddTimestampConfig.type, options);
        }

        public static WSSAddTimestampConfig parse(java.io.InputStream is) throws XmlException, IOException {
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().parse(is, WSSAddTimestampConfig.type, null);
        }

        public static WSSAddTimestampConfig parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().parse(is, WSSAddTimestampConfig.type, options);
        }

        public static WSSAddTimestampConfig parse(java.io.Reader r) throws XmlException, IOException {
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().parse(r, WSSAddTimestampConfig.type, null);
        }

        public static WSSAddTimestampConfig parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().parse(r, WSSAddTimestampConfig.type, options);
        }

        public static WSSAddTimestampConfig parse(XMLStreamReader sr) throws XmlException {
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().parse(sr, WSSAddTimestampConfig.type, null);
        }

        public static WSSAddTimestampConfig parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().parse(sr, WSSAddTimestampConfig.type, options);
        }

        public static WSSAddTimestampConfig parse(org.w3c.dom.Node node) throws XmlException {
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().parse(node, WSSAddTimestampConfig.type, null);
        }

        public static WSSAddTimestampConfig parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().parse(node, WSSAddTimestampConfig.type, options);
        }

        /** @deprecated */
        @Deprecated
        public static WSSAddTimestampConfig parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Uses the deprecated XMLInputStream source. Stream failures surface as
            // XMLStreamException alongside XmlException.
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().parse(xis, WSSAddTimestampConfig.type, null);
        }

        /** @deprecated */
        @Deprecated
        public static WSSAddTimestampConfig parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (WSSAddTimestampConfig) XmlBeans.getContextTypeLoader().parse(xis, WSSAddTimestampConfig.type, options);
        }

        /** @deprecated */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, WSSAddTimestampConfig.type, null);
        }

        /** @deprecated */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            // Wraps the stream so that XmlBeans checks its events against this subtype as they are
            // read, using the caller's options.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, WSSAddTimestampConfig.type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }
}
