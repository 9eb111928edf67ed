/*
 * Extends KafkaStepConfig with the two parts a Kafka publish step adds: a message body held as
 * CompressedStringConfig, and a set of message parameters held as KafkaMessageParametersConfig.
 * Each part has a getter, a setter and an addNew method that creates an empty child in the XML. To
 * build a step from scratch, call addNewParameters once and then addNewParameter on the returned
 * list. The static type field and Factory work the same way as in the parameter types, using the
 * same type system.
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
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface KafkaPublishStepConfig extends KafkaStepConfig
{
    /**
     * Resolves the publish-step type from the same type system as the parameter types, once, on
     * first use of the interface.
     */
    public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(KafkaPublishStepConfig.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sC63717C79A3386722791B7B7D0A77E42").resolveHandle(
                            "kafkapublishstepaabbtype");

    /**
     * By XmlBeans convention this gives null when the message element is missing, so check before
     * use or create it with addNewMessage.
     */
    CompressedStringConfig getMessage();

    /**
     * Places the given message's content in this step's message element, creating the element if
     * it is missing.
     */
    void setMessage( CompressedStringConfig message );

    /**
     * Adds a new empty message element and returns it for filling in; if a message may already
     * exist, use setMessage or getMessage instead.
     */
    CompressedStringConfig addNewMessage();

    /**
     * Gives null when the step has no parameters element yet; adding parameters then needs
     * addNewParameters first.
     */
    KafkaMessageParametersConfig getParameters();

    /**
     * Replaces this step's parameter list with the given one as a whole.
     */
    void setParameters( KafkaMessageParametersConfig parameters );

    /**
     * Creates an empty parameters child and returns it, so entries can be added through its
     * addNewParameter.
     */
    KafkaMessageParametersConfig addNewParameters();

    /**
     * Each method here routes through the context type loader with KafkaPublishStepConfig.type and
     * casts the result; a null options argument means defaults.
     */
    public static final class Factory
    {
        /**
         * Creates an empty step with neither message nor parameters present.
         */
        public static KafkaPublishStepConfig newInstance()
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().newInstance( KafkaPublishStepConfig.type, null );
        }

        public static KafkaPublishStepConfig newInstance( XmlOptions options )
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().newInstance( KafkaPublishStepConfig.type, options );
        }

        /**
         * Parses a complete step from XML text; text that is not well-formed XML raises
         * XmlException.
         */
        public static KafkaPublishStepConfig parse( String s ) throws XmlException
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().parse( s, KafkaPublishStepConfig.type, null );
        }

        public static KafkaPublishStepConfig parse( String s, XmlOptions options ) throws XmlException
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().parse( s, KafkaPublishStepConfig.type, options );
        }

        /**
         * File and URL sources add IOException for read failures.
         */
        public static KafkaPublishStepConfig parse( File file ) throws XmlException, IOException
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().parse( file, KafkaPublishStepConfig.type, null );
        }

        public static KafkaPublishStepConfig parse( File file, XmlOptions options ) throws XmlException, IOException
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().parse( file, KafkaPublishStepConfig.type, options );
        }

        public static KafkaPublishStepConfig parse( URL url ) throws XmlException, IOException
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().parse( url, KafkaPublishStepConfig.type, null );
        }

        public static KafkaPublishStepConfig parse( URL url, XmlOptions options ) throws XmlException, IOException
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().parse( url, KafkaPublishStepConfig.type, options );
        }

        /**
         * Byte and character stream overloads read their source to the end.
         */
        public static KafkaPublishStepConfig parse( InputStream stream ) throws XmlException, IOException
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().parse( stream, KafkaPublishStepConfig.type, null );
        }

        public static KafkaPublishStepConfig parse( InputStream stream, XmlOptions options ) throws XmlException, IOException
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().parse( stream, KafkaPublishStepConfig.type, options );
        }

        public static KafkaPublishStepConfig parse( Reader reader ) throws XmlException, IOException
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().parse( reader, KafkaPublishStepConfig.type, null );
        }

        public static KafkaPublishStepConfig parse( Reader reader, XmlOptions options ) throws XmlException, IOException
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().parse( reader, KafkaPublishStepConfig.type, options );
        }

        /**
         * Parses from a StAX reader or, below, from a DOM node.
         */
        public static KafkaPublishStepConfig parse( XMLStreamReader reader ) throws XmlException
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().parse( reader, KafkaPublishStepConfig.type, null );
        }

        public static KafkaPublishStepConfig parse( XMLStreamReader reader, XmlOptions options ) throws XmlException
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().parse( reader, KafkaPublishStepConfig.type, options );
        }

        public static KafkaPublishStepConfig parse( Node node ) throws XmlException
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().parse( node, KafkaPublishStepConfig.type, null );
        }

        public static KafkaPublishStepConfig parse( Node node, XmlOptions options ) throws XmlException
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().parse( node, KafkaPublishStepConfig.type, options );
        }

        /**
         * Deprecated overloads for the older XmlBeans stream API.
         */
        @Deprecated
        public static KafkaPublishStepConfig parse( XMLInputStream stream ) throws XmlException, XMLStreamException
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().parse( stream, KafkaPublishStepConfig.type, null );
        }

        @Deprecated
        public static KafkaPublishStepConfig parse( XMLInputStream stream, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return ( KafkaPublishStepConfig )XmlBeans.getContextTypeLoader().parse( stream, KafkaPublishStepConfig.type, options );
        }

        /**
         * Wraps the stream so that its events are validated against the publish-step type.
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream stream ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, KafkaPublishStepConfig.type, null );
        }

        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream stream, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, KafkaPublishStepConfig.type, options );
        }

        /**
         * Keeps the static holder from being instantiated.
         */
        private Factory()
        {
        }
    }
}
