// Stand-in for the schema-registry client interface.
package io.confluent.kafka.schemaregistry.client;

import java.io.IOException;

import org.apache.avro.Schema;

/**
 * The real interface has many more methods, such as register.
 */
public interface SchemaRegistryClient {
    SchemaMetadata getLatestSchemaMetadata(String subject) throws IOException;

    Schema getBySubjectAndID(String subject, int id) throws IOException;
}
