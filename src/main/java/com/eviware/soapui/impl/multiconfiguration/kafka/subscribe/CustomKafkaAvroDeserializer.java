/*
 * Deserializes Kafka payloads in the schema registry wire format into Avro JSON text. configure
 * reads the registry address and optional basic credentials. deserialize checks the header and
 * looks the schema id up in a per-instance cache; on a miss, fetchSchema loads the schema over
 * HTTP. The binary body is then decoded and re-encoded as JSON. The cache and HTTP client live as
 * long as the deserializer.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.subscribe;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericDatumWriter;
import org.apache.avro.io.DecoderFactory;
import org.apache.avro.io.EncoderFactory;
import org.apache.avro.io.JsonEncoder;
import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Deserializer;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Reads values in the schema registry wire format (a zero byte, the four-byte schema id, then the
 * Avro binary data) and gives them as JSON text. Schemas are fetched from the registry given by
 * "schema.registry.url" and kept by id.
 */
public class CustomKafkaAvroDeserializer implements Deserializer<Object> {

    private static final byte MAGIC_BYTE = 0;

    /**
     * computeIfAbsent on a ConcurrentHashMap is atomic per id, and when fetchSchema throws nothing
     * is stored, so the next message with that id tries again.
     */
    private final Map<Integer, Schema> schemas = new ConcurrentHashMap<>();
    private final HttpClient httpClient = HttpClient.newHttpClient();
    private String registryUrl;
    private String userInfo;

    @Override
    public void configure(Map<String, ?> configs, boolean isKey) {
        Object url = configs.get("schema.registry.url");
        // Only the first address of a comma-separated list is used, trimmed of spaces. With no
        // setting, registryUrl stays null and the error comes later, on the first fetch.
        registryUrl = url == null ? null : url.toString().split(",")[0].trim();
        Object info = configs.get("schema.registry.basic.auth.user.info");
        userInfo = info == null ? null : info.toString();
    }

    @Override
    public Object deserialize(String topic, byte[] data) {
        if (data == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // The length check runs before reading, so payloads shorter than the five header bytes get
        // the same error instead of a buffer underflow.
        if (data.length < 5 || buffer.get() != MAGIC_BYTE) {
            throw new SerializationException("Unknown magic byte");
        }
        // The id is read big-endian, the ByteBuffer default: header bytes 00 00 00 00 2A give
        // schema id 42.
        int schemaId = buffer.getInt();
        try {
            Schema schema = schemas.computeIfAbsent(schemaId, this::fetchSchema);
            GenericDatumReader<Object> reader = new GenericDatumReader<>(schema);
            // Decoding starts at offset 5 and covers the rest of the array, skipping the header.
            Object value = reader.read(null, DecoderFactory.get().binaryDecoder(data, 5, data.length - 5, null));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            JsonEncoder encoder = EncoderFactory.get().jsonEncoder(schema, out);
            new GenericDatumWriter<>(schema).write(value, encoder);
            // The JSON encoder buffers its output, so without flush the returned text would be
            // empty or cut short.
            encoder.flush();
            return out.toString(StandardCharsets.UTF_8);
        } catch (SerializationException e) {
            throw e;
        } catch (Exception e) {
            throw new SerializationException("Error deserializing Avro message for id " + schemaId, e);
        }
    }

    private Schema fetchSchema(int schemaId) {
        if (registryUrl == null) {
            throw new SerializationException("No schema registry URL configured");
        }
        try {
            // Trailing slashes are stripped so the path never doubles a slash, and the id is
            // appended in decimal.
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(registryUrl.replaceAll("/+$", "") + "/schemas/ids/" + schemaId));
            if (userInfo != null) {
                // When configured, userInfo is sent as HTTP basic credentials: the Base64 of its
                // UTF-8 bytes.
                request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(userInfo.getBytes(StandardCharsets.UTF_8)));
            }
            HttpResponse<String> response = httpClient.send(request.GET().build(), HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) {
                throw new SerializationException("Schema " + schemaId + " not found: HTTP " + response.statusCode());
            }
            // The response body is JSON whose schema field holds the schema as a string, and that
            // string is then parsed as Avro.
            String schemaText = new ObjectMapper().readTree(response.body()).get("schema").asText();
            return new Schema.Parser().parse(schemaText);
        } catch (SerializationException e) {
            throw e;
        } catch (Exception e) {
            throw new SerializationException("Failed to fetch schema " + schemaId, e);
        }
    }
}
