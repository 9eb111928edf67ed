// Stand-in for the schema-registry Avro serializer (named by class in the producer settings): writes
// a value in the registry wire format (a zero byte, the four-byte schema id, then the Avro binary
// data), with the latest schema registered under "<topic>-value" at "schema.registry.url".
package io.confluent.kafka.serializers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericDatumWriter;
import org.apache.avro.io.BinaryEncoder;
import org.apache.avro.io.EncoderFactory;
import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Serializer;

import io.confluent.kafka.schemaregistry.client.CachedSchemaRegistryClient;
import io.confluent.kafka.schemaregistry.client.SchemaMetadata;
import io.confluent.kafka.schemaregistry.client.rest.RestService;
import io.confluent.kafka.schemaregistry.client.rest.utils.UrlList;

public class KafkaAvroSerializer implements Serializer<Object>
{
    private CachedSchemaRegistryClient client;
    private boolean key;

    @Override
    public void configure( Map<String, ?> configs, boolean isKey )
    {
        key = isKey;
        Object url = configs.get( "schema.registry.url" );
        client = new CachedSchemaRegistryClient( new RestService( new UrlList( url == null ? "" : url.toString() ) ), 1000,
                configs );
    }

    @Override
    public byte[] serialize( String topic, Object data )
    {
        if( data == null )
            return null;
        String subject = topic + ( key ? "-key" : "-value" );
        try
        {
            // This always writes with the latest schema under the subject and never registers one;
            // the real serializer by default derives the schema from the value and registers it.
            SchemaMetadata latest = client.getLatestSchemaMetadata( subject );
            Schema schema = new Schema.Parser().parse( latest.getSchema() );
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write( 0 );
            out.write( ByteBuffer.allocate( 4 ).putInt( latest.getId() ).array() );
            BinaryEncoder encoder = EncoderFactory.get().binaryEncoder( out, null );
            new GenericDatumWriter<Object>( schema ).write( data, encoder );
            encoder.flush();
            return out.toByteArray();
        }
        catch( IOException | RuntimeException e )
        {
            throw new SerializationException( "Error serializing Avro message for subject " + subject, e );
        }
    }
}
