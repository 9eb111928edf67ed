/*
 * Models one Kafka message parameter as an XmlBeans XML object with a name, a value and a type,
 * each readable as a plain String or as a live XmlString node. Only the value has isSet and unset
 * methods. The static type field binds the interface to its schema type. Every method of the
 * nested Factory passes that field to the context type loader, so it must resolve before any
 * instance can be made or parsed. KafkaMessageParametersConfig holds a list of these objects.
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
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface KafkaMessageParameterConfig extends XmlObject
{
    /**
     * Resolves the schema type from the type system reached through this interface's own class
     * loader, once, when the interface is first initialised; if the lookup throws there, the
     * interface and its Factory cannot be used at all.
     */
    public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(KafkaMessageParameterConfig.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sC63717C79A3386722791B7B7D0A77E42").resolveHandle(
                            "kafkamessageparameterad1atype");

    String getName();

    /**
     * Unlike getName, which hands back a detached String, this returns the XmlString node inside
     * the document, so it can be validated or changed in place.
     */
    XmlString xgetName();

    void setName( String name );

    void xsetName( XmlString name );

    String getValue();

    XmlString xgetValue();

    /**
     * Tells a missing value apart from an empty one: by XmlBeans convention getValue gives null
     * when the value is absent, and an empty String when it is present but blank.
     */
    boolean isSetValue();

    void setValue( String value );

    void xsetValue( XmlString value );

    /**
     * After this, isSetValue reports false until setValue or xsetValue puts a value back.
     */
    void unsetValue();

    /**
     * Returns the parameter's own type text, which has nothing to do with the static schema field
     * also called type; inside this interface a bare type means that field.
     */
    String getType();

    XmlString xgetType();

    void setType( String type );

    void xsetType( XmlString type );

    /**
     * Each method here passes KafkaMessageParameterConfig.type to the thread's context type loader
     * and casts the result to this interface; the overloads without options pass null, which means
     * default XmlOptions.
     */
    public static final class Factory
    {
        /**
         * Creates an empty instance with no name, value or type set, not attached to any larger
         * document.
         */
        public static KafkaMessageParameterConfig newInstance()
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().newInstance( KafkaMessageParameterConfig.type, null );
        }

        public static KafkaMessageParameterConfig newInstance( XmlOptions options )
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().newInstance( KafkaMessageParameterConfig.type, options );
        }

        /**
         * Parses XML text as this type; text that is not well-formed XML raises XmlException.
         */
        public static KafkaMessageParameterConfig parse( String s ) throws XmlException
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().parse( s, KafkaMessageParameterConfig.type, null );
        }

        public static KafkaMessageParameterConfig parse( String s, XmlOptions options ) throws XmlException
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().parse( s, KafkaMessageParameterConfig.type, options );
        }

        /**
         * Reads and parses the whole file; failure to read it surfaces as IOException, and bad XML
         * as XmlException.
         */
        public static KafkaMessageParameterConfig parse( File file ) throws XmlException, IOException
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().parse( file, KafkaMessageParameterConfig.type, null );
        }

        public static KafkaMessageParameterConfig parse( File file, XmlOptions options ) throws XmlException, IOException
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().parse( file, KafkaMessageParameterConfig.type, options );
        }

        /**
         * Fetches the content behind the URL before parsing, so network or access errors come back
         * as IOException.
         */
        public static KafkaMessageParameterConfig parse( URL url ) throws XmlException, IOException
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().parse( url, KafkaMessageParameterConfig.type, null );
        }

        public static KafkaMessageParameterConfig parse( URL url, XmlOptions options ) throws XmlException, IOException
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().parse( url, KafkaMessageParameterConfig.type, options );
        }

        /**
         * Reads the stream to its end for parsing.
         */
        public static KafkaMessageParameterConfig parse( InputStream stream ) throws XmlException, IOException
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().parse( stream, KafkaMessageParameterConfig.type, null );
        }

        public static KafkaMessageParameterConfig parse( InputStream stream, XmlOptions options ) throws XmlException, IOException
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().parse( stream, KafkaMessageParameterConfig.type, options );
        }

        /**
         * Character-based counterpart of the InputStream overload, for text that is already
         * decoded.
         */
        public static KafkaMessageParameterConfig parse( Reader reader ) throws XmlException, IOException
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().parse( reader, KafkaMessageParameterConfig.type, null );
        }

        public static KafkaMessageParameterConfig parse( Reader reader, XmlOptions options ) throws XmlException, IOException
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().parse( reader, KafkaMessageParameterConfig.type, options );
        }

        /**
         * Consumes events from a StAX reader positioned on the content to parse.
         */
        public static KafkaMessageParameterConfig parse( XMLStreamReader reader ) throws XmlException
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().parse( reader, KafkaMessageParameterConfig.type, null );
        }

        public static KafkaMessageParameterConfig parse( XMLStreamReader reader, XmlOptions options ) throws XmlException
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().parse( reader, KafkaMessageParameterConfig.type, options );
        }

        /**
         * Builds the instance from an existing DOM node instead of raw text.
         */
        public static KafkaMessageParameterConfig parse( Node node ) throws XmlException
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().parse( node, KafkaMessageParameterConfig.type, null );
        }

        public static KafkaMessageParameterConfig parse( Node node, XmlOptions options ) throws XmlException
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().parse( node, KafkaMessageParameterConfig.type, options );
        }

        /**
         * Deprecated overload for the older XmlBeans stream API; new code should use the
         * XMLStreamReader version.
         */
        @Deprecated
        public static KafkaMessageParameterConfig parse( XMLInputStream stream ) throws XmlException, XMLStreamException
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().parse( stream, KafkaMessageParameterConfig.type, null );
        }

        @Deprecated
        public static KafkaMessageParameterConfig parse( XMLInputStream stream, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return ( KafkaMessageParameterConfig )XmlBeans.getContextTypeLoader().parse( stream, KafkaMessageParameterConfig.type, options );
        }

        /**
         * Wraps the stream so that its events are checked against this schema type as they are
         * read.
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream stream ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, KafkaMessageParameterConfig.type, null );
        }

        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream stream, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, KafkaMessageParameterConfig.type, options );
        }

        /**
         * Keeps Factory purely static.
         */
        private Factory()
        {
        }
    }
}
