/*
 * Declares an XMLBeans-bound view of a REST mock response configuration that adds an optional
 * media type value to the members inherited from BaseMockResponseConfig. The static type handle is
 * resolved once from a compiled schema type system and then passed to every Factory call, so
 * callers create, parse or stream-validate documents against this one schema type. Reading and
 * writing the media type then goes through the accessor pairs on the returned instance.
 */
package com.eviware.soapui.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Instances come from the nested Factory rather than from a constructor, and the cast in each
 * factory method only works because the loader is asked for this exact schema type.
 */
public interface RESTMockResponseConfig extends BaseMockResponseConfig {
    /**
     * As an interface field this is implicitly public static final, so it is resolved once when
     * the interface is initialised, using the class loader that loaded this interface rather than
     * the thread context loader that Factory uses.
     */
    SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(RESTMockResponseConfig.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9514FF5D76D4E0DC9E6F62A7CE40BBB8").resolveHandle("restmockresponsee3b1type");

    /**
     * Plain string form of the media type, for callers who do not need the XML-typed value.
     */
    String getMediaType();

    /**
     * Returns the same value as an XmlString, which keeps its XML identity so it can be validated
     * or copied as a schema value.
     */
    XmlString xgetMediaType();

    /**
     * Lets callers tell an absent media type apart from a present one before reading it.
     */
    boolean isSetMediaType();

    /**
     * Sets the value from a plain string, mirroring getMediaType.
     */
    void setMediaType( String mediaType );

    /**
     * Typed counterpart of setMediaType, taking an XmlString instead of a String.
     */
    void xsetMediaType( XmlString mediaType );

    /**
     * Removes the media type so that isSetMediaType reports it as absent afterwards.
     */
    void unsetMediaType();

    /**
     * Every method here delegates to XmlBeans.getContextTypeLoader(), so type lookup depends on
     * the calling thread's context class loader.
     */
    public static final class Factory {
        /**
         * Creates an empty instance of this schema type; passing null options means the loader's
         * defaults apply.
         */
        public static RESTMockResponseConfig newInstance() {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().newInstance( RESTMockResponseConfig.type, ( XmlOptions )null );
        }

        public static RESTMockResponseConfig newInstance( XmlOptions options ) {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().newInstance( RESTMockResponseConfig.type, options );
        }

        /**
         * Parses XML text as this type; malformed or non-matching input surfaces as XmlException.
         */
        public static RESTMockResponseConfig parse( String xmlAsString ) throws XmlException {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().parse( xmlAsString, RESTMockResponseConfig.type, ( XmlOptions )null );
        }

        public static RESTMockResponseConfig parse( String xmlAsString, XmlOptions options ) throws XmlException {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().parse( xmlAsString, RESTMockResponseConfig.type, options );
        }

        /**
         * The File and URL overloads add IOException because the source must be opened and read
         * before parsing.
         */
        public static RESTMockResponseConfig parse( File file ) throws XmlException, IOException {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().parse( file, RESTMockResponseConfig.type, ( XmlOptions )null );
        }

        public static RESTMockResponseConfig parse( File file, XmlOptions options ) throws XmlException, IOException {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().parse( file, RESTMockResponseConfig.type, options );
        }

        public static RESTMockResponseConfig parse( URL url ) throws XmlException, IOException {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().parse( url, RESTMockResponseConfig.type, ( XmlOptions )null );
        }

        public static RESTMockResponseConfig parse( URL url, XmlOptions options ) throws XmlException, IOException {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().parse( url, RESTMockResponseConfig.type, options );
        }

        /**
         * Parses from a stream the caller supplied, and the caller keeps ownership of that stream.
         */
        public static RESTMockResponseConfig parse( InputStream file ) throws XmlException, IOException {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().parse( file, RESTMockResponseConfig.type, ( XmlOptions )null );
        }

        public static RESTMockResponseConfig parse( InputStream file, XmlOptions options ) throws XmlException, IOException {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().parse( file, RESTMockResponseConfig.type, options );
        }

        public static RESTMockResponseConfig parse( Reader file ) throws XmlException, IOException {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().parse( file, RESTMockResponseConfig.type, ( XmlOptions )null );
        }

        public static RESTMockResponseConfig parse( Reader file, XmlOptions options ) throws XmlException, IOException {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().parse( file, RESTMockResponseConfig.type, options );
        }

        /**
         * The XMLStreamReader and Node overloads declare only XmlException, since the input is
         * already in memory or in a reader the caller opened.
         */
        public static RESTMockResponseConfig parse( XMLStreamReader sr ) throws XmlException {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().parse( sr, RESTMockResponseConfig.type, ( XmlOptions )null );
        }

        public static RESTMockResponseConfig parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().parse( sr, RESTMockResponseConfig.type, options );
        }

        /**
         * Builds the instance from an existing DOM node instead of raw text.
         */
        public static RESTMockResponseConfig parse( Node node ) throws XmlException {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().parse( node, RESTMockResponseConfig.type, ( XmlOptions )null );
        }

        public static RESTMockResponseConfig parse( Node node, XmlOptions options ) throws XmlException {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().parse( node, RESTMockResponseConfig.type, options );
        }

        /**
         * Parses from the XMLBeans XMLInputStream API, which can also raise XMLStreamException.
         */
        public static RESTMockResponseConfig parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().parse( xis, RESTMockResponseConfig.type, ( XmlOptions )null );
        }

        public static RESTMockResponseConfig parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
            return ( RESTMockResponseConfig )XmlBeans.getContextTypeLoader().parse( xis, RESTMockResponseConfig.type, options );
        }

        /**
         * Unlike the other methods this returns a stream rather than an instance, wrapping the
         * input so it is checked against this type while it is read.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, RESTMockResponseConfig.type, ( XmlOptions )null );
        }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, RESTMockResponseConfig.type, options );
        }

        /**
         * A private constructor keeps Factory purely static, so it cannot be instantiated.
         */
        private Factory() {
        }
    }
}
