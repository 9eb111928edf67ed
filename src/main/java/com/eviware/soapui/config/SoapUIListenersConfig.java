/*
 * Binds an XML element that holds an ordered sequence of "listener" children, each exposed as a
 * SoapUIListenerConfig. Callers read the children as a list, as an array or by index. They change
 * them by replacing, inserting, appending or removing at an index. The static type field names the
 * schema type once, and every Factory method passes it to the XMLBeans type loader, so all
 * creation and parsing paths return objects of this same type. Each Factory operation comes in two
 * forms: one passes null options to get the loader defaults, the other passes the caller's
 * XmlOptions.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Holds a list of "listener" elements.
 * Java type: com.eviware.soapui.config.SoapUIListenersConfig
 */
public interface SoapUIListenersConfig extends XmlObject {
    /**
     * Resolved once, when the interface is first initialized, by looking up a handle in the schema
     * type system tied to this interface's class loader. Every Factory method hands this value to
     * the loader, which is what makes their results instances of this element's type.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(SoapUIListenersConfig.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s55708794EEA7F11B2F1BFDCE646A6557").resolveHandle("soapuilisteners4be2type");

    /**
     * Gets a List of "listener" elements
     */
    java.util.List<SoapUIListenerConfig> getListenerList();

    /**
     * Gets array of all "listener" elements
     */
    SoapUIListenerConfig[] getListenerArray();

    /**
     * Gets ith "listener" element
     */
    SoapUIListenerConfig getListenerArray(int i);

    /**
     * Returns number of "listener" element
     */
    int sizeOfListenerArray();

    /**
     * Sets array of all "listener" element
     */
    void setListenerArray(SoapUIListenerConfig[] listenerArray);

    /**
     * Sets ith "listener" element
     */
    void setListenerArray(int i, SoapUIListenerConfig listener);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "listener" element
     */
    SoapUIListenerConfig insertNewListener(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "listener" element
     */
    SoapUIListenerConfig addNewListener();

    /**
     * Removes the ith "listener" element
     */
    void removeListener(int i);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Creates an empty instance with default options, ready for children added through
         * addNewListener or insertNewListener.
         */
        public static com.eviware.soapui.config.SoapUIListenersConfig newInstance() {
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().newInstance(com.eviware.soapui.config.SoapUIListenersConfig.type, null);
        }

        /**
         * Works like newInstance(), but the caller's XmlOptions steer how the loader builds the
         * instance.
         */
        public static com.eviware.soapui.config.SoapUIListenersConfig newInstance(XmlOptions options) {
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().newInstance(com.eviware.soapui.config.SoapUIListenersConfig.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.eviware.soapui.config.SoapUIListenersConfig parse(java.lang.String xmlAsString) throws XmlException {
            // Treats the argument as XML text, not as a file path. It uses the type loader of the
            // current thread's context class loader, and malformed XML raises XmlException.
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.eviware.soapui.config.SoapUIListenersConfig.type, null);
        }

        /**
         * The options go to the loader's parse unchanged. Passing null here behaves exactly like
         * the one-argument form, which passes null itself.
         */
        public static com.eviware.soapui.config.SoapUIListenersConfig parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.eviware.soapui.config.SoapUIListenersConfig.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapUIListenersConfig parse(java.io.File file) throws XmlException, java.io.IOException {
            // Reads the file's content, so a missing or unreadable file raises IOException, while
            // bad XML raises XmlException.
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SoapUIListenersConfig.type, null);
        }

        public static com.eviware.soapui.config.SoapUIListenersConfig parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SoapUIListenersConfig.type, options);
        }

        /**
         * @param file the URL from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapUIListenersConfig parse(java.net.URL file) throws XmlException, java.io.IOException {
            // Loads from the content behind the URL; a failure to fetch that content surfaces as
            // IOException.
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SoapUIListenersConfig.type, null);
        }

        public static com.eviware.soapui.config.SoapUIListenersConfig parse(java.net.URL file, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SoapUIListenersConfig.type, options);
        }

        /**
         * @param inputStream the stream from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapUIListenersConfig parse(java.io.InputStream inputStream) throws XmlException, java.io.IOException {
            // Reads the XML as bytes from the caller's stream, so read failures surface as
            // IOException.
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().parse(inputStream, com.eviware.soapui.config.SoapUIListenersConfig.type, null);
        }

        public static com.eviware.soapui.config.SoapUIListenersConfig parse(java.io.InputStream inputStream, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().parse(inputStream, com.eviware.soapui.config.SoapUIListenersConfig.type, options);
        }

        /**
         * @param reader the reader from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapUIListenersConfig parse(java.io.Reader reader) throws XmlException, java.io.IOException {
            // Takes characters that are already decoded, so unlike the InputStream form no byte
            // decoding happens here.
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().parse(reader, com.eviware.soapui.config.SoapUIListenersConfig.type, null);
        }

        public static com.eviware.soapui.config.SoapUIListenersConfig parse(java.io.Reader reader, XmlOptions options) throws XmlException, java.io.IOException {
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().parse(reader, com.eviware.soapui.config.SoapUIListenersConfig.type, options);
        }

        /**
         * @param xmlStreamReader the stream reader from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapUIListenersConfig parse(javax.xml.stream.XMLStreamReader xmlStreamReader) throws XmlException {
            // Builds from a StAX reader. This form declares only XmlException and no IOException.
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().parse(xmlStreamReader, com.eviware.soapui.config.SoapUIListenersConfig.type, null);
        }

        public static com.eviware.soapui.config.SoapUIListenersConfig parse(javax.xml.stream.XMLStreamReader xmlStreamReader, XmlOptions options) throws XmlException {
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().parse(xmlStreamReader, com.eviware.soapui.config.SoapUIListenersConfig.type, options);
        }

        /**
         * @param node the DOM node from which to load an xml document
         */
        public static com.eviware.soapui.config.SoapUIListenersConfig parse(org.w3c.dom.Node node) throws XmlException {
            // Builds the instance from an existing DOM node instead of from text.
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().parse(node, com.eviware.soapui.config.SoapUIListenersConfig.type, null);
        }

        public static com.eviware.soapui.config.SoapUIListenersConfig parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().parse(node, com.eviware.soapui.config.SoapUIListenersConfig.type, options);
        }

        /**
         * Uses the XMLBeans XMLInputStream event API, so errors from that stream can also surface
         * as its XMLStreamException.
         */
        public static com.eviware.soapui.config.SoapUIListenersConfig parse(org.apache.xmlbeans.xml.stream.XMLInputStream xmlInputStream) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().parse(xmlInputStream, com.eviware.soapui.config.SoapUIListenersConfig.type, null);
        }

        public static com.eviware.soapui.config.SoapUIListenersConfig parse(org.apache.xmlbeans.xml.stream.XMLInputStream xmlInputStream, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.eviware.soapui.config.SoapUIListenersConfig) XmlBeans.getContextTypeLoader().parse(xmlInputStream, com.eviware.soapui.config.SoapUIListenersConfig.type, options);
        }

        /**
         * Returns a stream rather than a bound object: the loader wraps the given stream so that
         * its events are checked against type as they are consumed.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xmlInputStream) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, com.eviware.soapui.config.SoapUIListenersConfig.type, null);
        }

        /**
         * Does the same wrapping as the one-argument form, with the caller's options passed to the
         * loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xmlInputStream, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, com.eviware.soapui.config.SoapUIListenersConfig.type, options);
        }

        /**
         * Private, so Factory cannot be instantiated; all its members are static entry points.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
