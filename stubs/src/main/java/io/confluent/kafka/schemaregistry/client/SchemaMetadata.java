// Stand-in for the schema-registry client's registered-schema description.
package io.confluent.kafka.schemaregistry.client;

public class SchemaMetadata {
    private final int id;
    private final int version;
    private final String schemaType;
    private final String schema;

    /**
     * Unlike the Confluent client, no schema references are taken or kept.
     */
    public SchemaMetadata(int id, int version, String schemaType, String schema) {
        this.id = id;
        this.version = version;
        this.schemaType = schemaType;
        this.schema = schema;
    }

    public int getId() {
        return id;
    }

    public int getVersion() {
        return version;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public String getSchema() {
        return schema;
    }
}
