// Stand-in for the schema-registry client: fetches schemas over HTTP from the registry, keeps
// parsed schemas by id, and sends basic-auth user info when the settings give it.
package io.confluent.kafka.schemaregistry.client;

import com.fasterxml.jackson.databind.JsonNode;

import io.confluent.kafka.schemaregistry.client.rest.RestService;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.avro.Schema;

public class CachedSchemaRegistryClient implements SchemaRegistryClient {
    private final RestService restService;
    private final int capacity;
    private final Map<Integer, Schema> schemas = new HashMap<>();

    public CachedSchemaRegistryClient(RestService restService, int identityMapCapacity, Map<?, ?> configs) {
        this.restService = restService;
        this.capacity = identityMapCapacity;
        // Only the USER_INFO source is read; the real client also supports the URL source, its
        // default, and SASL_INHERIT.
        if (configs != null && "USER_INFO".equals(configs.get("basic.auth.credentials.source"))) {
            Object userInfo = configs.get("schema.registry.basic.auth.user.info");
            restService.setUserInfo(userInfo == null ? null : userInfo.toString());
        }
    }

    @Override
    public SchemaMetadata getLatestSchemaMetadata(String subject) throws IOException {
        JsonNode node = restService.get("/subjects/" + URLEncoder.encode(subject, StandardCharsets.UTF_8) + "/versions/latest");
        return new SchemaMetadata(node.path("id").asInt(), node.path("version").asInt(),
                node.path("schemaType").asText("AVRO"), node.path("schema").asText());
    }

    @Override
    public synchronized Schema getBySubjectAndID(String subject, int id) throws IOException {
        // The subject is ignored; the real client caches by subject and id.
        Schema schema = schemas.get(id);
        if (schema == null) {
            JsonNode node = restService.get("/schemas/ids/" + id);
            if (!node.path("schemaType").asText("AVRO").equals("AVRO")) {
                throw new IOException("Schema " + id + " is not an AVRO schema");
            }
            schema = new Schema.Parser().parse(node.path("schema").asText());
            if (schemas.size() >= capacity) {
                schemas.clear();
            }
            schemas.put(id, schema);
        }
        return schema;
    }
}
