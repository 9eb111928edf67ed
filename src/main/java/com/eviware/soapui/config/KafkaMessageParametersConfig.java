/*
 * Models an ordered, indexable list of KafkaMessageParameterConfig entries held in one XML
 * element, under the parameters element of a Kafka publish step. Callers can read the list as a
 * live List, as an array snapshot or by index. They edit it through the set, insert, add and
 * remove methods, which change the XML directly. The static type field resolves from the same type
 * system as the other Kafka config interfaces. The nested Factory creates and parses instances of
 * this list type through the context type loader.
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
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface KafkaMessageParametersConfig extends XmlObject
{
    /**
     * Uses the same type system name as KafkaMessageParameterConfig and KafkaPublishStepConfig, so
     * all three resolve from one compiled schema; the handle selects this list type within it.
     */
    public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(KafkaMessageParametersConfig.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sC63717C79A3386722791B7B7D0A77E42").resolveHandle(
                            "kafkamessageparametersbae5type");

    /**
     * Returns a List view backed by the XML, so adding to it or removing from it edits the
     * document and later calls see the change.
     */
    List<KafkaMessageParameterConfig> getParameterList();

    /**
     * Returns an array copy of the current entries; later edits to the document do not show in it.
     */
    @Deprecated
    KafkaMessageParameterConfig[] getParameterArray();

    /**
     * Index runs from zero to sizeOfParameterArray() minus one, in document order.
     */
    KafkaMessageParameterConfig getParameterArray( int index );

    /**
     * Gives the current count, which changes with every insert, add and remove.
     */
    int sizeOfParameterArray();

    /**
     * Replaces every entry with the given array, so a shorter array drops the surplus entries and
     * an empty one clears the list.
     */
    void setParameterArray( KafkaMessageParameterConfig[] parameterArray );

    /**
     * Overwrites the content of the entry at index with the given parameter, leaving the list size
     * unchanged.
     */
    void setParameterArray( int index, KafkaMessageParameterConfig parameter );

    /**
     * Puts a new empty parameter at index and shifts later entries up; with three entries,
     * insertNewParameter(1) moves old entries 1 and 2 to 2 and 3, and the size becomes 4.
     */
    KafkaMessageParameterConfig insertNewParameter( int index );

    /**
     * Appends a new empty parameter after the last entry; the caller fills in its name, value and
     * type through the returned object.
     */
    KafkaMessageParameterConfig addNewParameter();

    /**
     * Deletes the entry at index and shifts later ones down; with four entries, removeParameter(0)
     * leaves three, and the old entry 1 becomes entry 0.
     */
    void removeParameter( int index );

    /**
     * Each method here pairs the caller's source with KafkaMessageParametersConfig.type through
     * the context type loader; a null options argument means defaults.
     */
    public static final class Factory
    {
        /**
         * Starts an empty list with no parameter entries.
         */
        public static KafkaMessageParametersConfig newInstance()
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().newInstance( KafkaMessageParametersConfig.type, null );
        }

        public static KafkaMessageParametersConfig newInstance( XmlOptions options )
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().newInstance( KafkaMessageParametersConfig.type, options );
        }

        /**
         * Parses the XML text as a whole parameter list; text that is not well-formed XML raises
         * XmlException.
         */
        public static KafkaMessageParametersConfig parse( String s ) throws XmlException
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().parse( s, KafkaMessageParametersConfig.type, null );
        }

        public static KafkaMessageParametersConfig parse( String s, XmlOptions options ) throws XmlException
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().parse( s, KafkaMessageParametersConfig.type, options );
        }

        /**
         * File input can fail on I/O as well as on XML, hence both checked exceptions.
         */
        public static KafkaMessageParametersConfig parse( File file ) throws XmlException, IOException
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().parse( file, KafkaMessageParametersConfig.type, null );
        }

        public static KafkaMessageParametersConfig parse( File file, XmlOptions options ) throws XmlException, IOException
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().parse( file, KafkaMessageParametersConfig.type, options );
        }

        /**
         * Loads the document from the URL before parsing it.
         */
        public static KafkaMessageParametersConfig parse( URL url ) throws XmlException, IOException
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().parse( url, KafkaMessageParametersConfig.type, null );
        }

        public static KafkaMessageParametersConfig parse( URL url, XmlOptions options ) throws XmlException, IOException
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().parse( url, KafkaMessageParametersConfig.type, options );
        }

        /**
         * Parses the bytes of the stream.
         */
        public static KafkaMessageParametersConfig parse( InputStream stream ) throws XmlException, IOException
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().parse( stream, KafkaMessageParametersConfig.type, null );
        }

        public static KafkaMessageParametersConfig parse( InputStream stream, XmlOptions options ) throws XmlException, IOException
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().parse( stream, KafkaMessageParametersConfig.type, options );
        }

        /**
         * Parses decoded characters.
         */
        public static KafkaMessageParametersConfig parse( Reader reader ) throws XmlException, IOException
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().parse( reader, KafkaMessageParametersConfig.type, null );
        }

        public static KafkaMessageParametersConfig parse( Reader reader, XmlOptions options ) throws XmlException, IOException
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().parse( reader, KafkaMessageParametersConfig.type, options );
        }

        /**
         * Parses from the current StAX position.
         */
        public static KafkaMessageParametersConfig parse( XMLStreamReader reader ) throws XmlException
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().parse( reader, KafkaMessageParametersConfig.type, null );
        }

        public static KafkaMessageParametersConfig parse( XMLStreamReader reader, XmlOptions options ) throws XmlException
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().parse( reader, KafkaMessageParametersConfig.type, options );
        }

        /**
         * Converts an existing DOM node into this list type.
         */
        public static KafkaMessageParametersConfig parse( Node node ) throws XmlException
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().parse( node, KafkaMessageParametersConfig.type, null );
        }

        public static KafkaMessageParametersConfig parse( Node node, XmlOptions options ) throws XmlException
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().parse( node, KafkaMessageParametersConfig.type, options );
        }

        /**
         * Deprecated older-stream overloads; they behave like the XMLStreamReader versions.
         */
        @Deprecated
        public static KafkaMessageParametersConfig parse( XMLInputStream stream ) throws XmlException, XMLStreamException
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().parse( stream, KafkaMessageParametersConfig.type, null );
        }

        @Deprecated
        public static KafkaMessageParametersConfig parse( XMLInputStream stream, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return ( KafkaMessageParametersConfig )XmlBeans.getContextTypeLoader().parse( stream, KafkaMessageParametersConfig.type, options );
        }

        /**
         * Returns a stream whose events are validated against this list type while being read.
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream stream ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, KafkaMessageParametersConfig.type, null );
        }

        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream stream, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( stream, KafkaMessageParametersConfig.type, options );
        }

        /**
         * Blocks instances of the static holder.
         */
        private Factory()
        {
        }
    }
}
