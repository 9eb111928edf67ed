// Stand-in for the schema-registry Avro serializer (named by class in the producer settings): writes
// a value in the registry wire format (a zero byte, the four-byte schema id, then the Avro binary
// data), with the latest schema registered under "<topic>-value" at "schema.registry.url".
package io.confluent.kafka.serializers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericDatumWriter;
import org.apache.avro.io.BinaryEncoder;
import org.apache.avro.io.EncoderFactory;
import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Serializer;

import com.fasterxml.jackson.databind.JsonNode;

import io.confluent.kafka.schemaregistry.client.rest.RestService;
import io.confluent.kafka.schemaregistry.client.rest.utils.UrlList;

public class KafkaAvroSerializer implements Serializer<Object>
{
    private RestService restService;
    private boolean key;

    @Override
    public void configure( Map<String, ?> configs, boolean isKey )
    {
        key = isKey;
        Object url = configs.get( "schema.registry.url" );
        restService = new RestService( new UrlList( url == null ? "" : url.toString() ) );
        Object userInfo = configs.get( "schema.registry.basic.auth.user.info" );
        if( "USER_INFO".equals( configs.get( "basic.auth.credentials.source" ) ) && userInfo != null )
            restService.setUserInfo( userInfo.toString() );
    }

    @Override
    public byte[] serialize( String topic, Object data )
    {
        if( data == null )
            return null;
        String subject = topic + ( key ? "-key" : "-value" );
        try
        {
            JsonNode latest = restService.get( "/subjects/" + URLEncoder.encode( subject, StandardCharsets.UTF_8 )
                    + "/versions/latest" );
            Schema schema = new Schema.Parser().parse( latest.path( "schema" ).asText() );
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write( 0 );
            out.write( ByteBuffer.allocate( 4 ).putInt( latest.path( "id" ).asInt() ).array() );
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
