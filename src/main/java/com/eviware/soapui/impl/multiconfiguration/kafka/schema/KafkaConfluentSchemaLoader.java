/*
 * Fetches the latest Avro schema for a Kafka topic from a Confluent schema registry.
 * loadLatestSchema first prepares the registry URL and credentials through the inherited
 * initializeSecurityProperties and builds a registry client from them. It then looks up the newest
 * metadata for the topic's value subject, fetches the parsed schema by that metadata's id, and
 * keeps both the schema and its raw text. A failed lookup or a schema type other than AVRO ends in
 * a MultiConfigurationStepException.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.schema;

import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.exceptions.MultiConfigurationStepException;
import com.eviware.soapui.impl.wsdl.WsdlProject;

import io.confluent.kafka.schemaregistry.client.CachedSchemaRegistryClient;
import io.confluent.kafka.schemaregistry.client.SchemaMetadata;
import io.confluent.kafka.schemaregistry.client.SchemaRegistryClient;
import io.confluent.kafka.schemaregistry.client.rest.RestService;
import io.confluent.kafka.schemaregistry.client.rest.utils.UrlList;

import javax.annotation.Nonnull;

import org.apache.avro.Schema;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KafkaConfluentSchemaLoader extends KafkaConfluentSchemaAuthorization{
    private static final Logger logger = LogManager.getLogger(KafkaConfluentSchemaLoader.class);
    private static final String avroSchemaType = "AVRO";
    /**
     * Subject name for a topic's message values; topic "orders" gives subject "orders-value".
     */
    private static final String subjectFormat = "%s-value";
    /**
     * Cache capacity handed to the registry client, which is built anew on every load.
     */
    private static final int identityMapCapacity = 1;

    private String schemaString;
    private Schema apacheAvroSchema;

    public KafkaConfluentSchemaLoader(WsdlProject project) {
        super(project);
    }

    public void loadLatestSchema(ProMultiConfigurationTestStep testStep, @Nonnull String topic) throws MultiConfigurationStepException {
        initializeSecurityProperties(testStep);

        UrlList urlList = new UrlList(getSchemaRegistryUrlString());
        // A fresh client per call, so no cached lookups carry over between loads. It is built from
        // the URL and the credential properties set just above.
        SchemaRegistryClient schemaRegistryClient = new CachedSchemaRegistryClient(
                new RestService(urlList),
                identityMapCapacity,
                getProperties()
        );

        String subjectName = String.format(subjectFormat, topic);

        SchemaMetadata schemaMetadata;
        try {
            schemaMetadata = schemaRegistryClient.getLatestSchemaMetadata(subjectName);
        } catch (Exception exc) {
            logger.error(exc.getMessage());
            throw new MultiConfigurationStepException(String.format("Subject \"%s\" was not found.", subjectName));
        }

        try {
            this.apacheAvroSchema = schemaRegistryClient.getBySubjectAndID(subjectName, schemaMetadata.getId());
        } catch (Exception exc) {
            logger.error(exc.getMessage());
            throw new MultiConfigurationStepException("Unable to find Confluent settings.");
        }
        // The type check runs after the schema fetch, so apacheAvroSchema already holds the
        // fetched schema when a non-AVRO type is rejected. schemaString is set only once the check
        // passes.
        String schemaType = schemaMetadata.getSchemaType();

        if (!avroSchemaType.equals(schemaType)){
            String message = String.format("The schema type is \"%s\". Only the \"%s\" schema type is supported.", schemaType, avroSchemaType);
            logger.error(message);
            throw new MultiConfigurationStepException(message);
        }

        this.schemaString = schemaMetadata.getSchema();
    }

    public String getSchemaString() { return schemaString; }

    public Schema getApacheAvroSchema() { return apacheAvroSchema; }
}
