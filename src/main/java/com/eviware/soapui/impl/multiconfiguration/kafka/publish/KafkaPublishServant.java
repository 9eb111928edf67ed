/*
 * Publishes one Kafka message for a multi-configuration step, and initialize must run first. It
 * records the message type and channel, sets serializer and blocking defaults, and turns metadata
 * parameters into headers, a key, a partition and channel placeholder substitutions. For Confluent
 * Avro messages it also loads the latest schema and merges the schema settings into the producer
 * properties. produceMessage then converts the request text, sends it with a fresh producer and
 * waits for the broker's answer, turning failures into step exceptions.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.publish;

import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.exceptions.MultiConfigurationStepException;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaTools;
import com.eviware.soapui.impl.multiconfiguration.kafka.SpecificKafkaParameters;
import com.eviware.soapui.impl.multiconfiguration.kafka.schema.KafkaConfluentSchemaLoader;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.KafkaMessageType;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Future;

import org.apache.avro.AvroTypeException;
import org.apache.avro.Schema;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.io.DecoderFactory;
import org.apache.avro.io.JsonDecoder;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.KafkaException;
import org.apache.kafka.common.errors.InvalidTopicException;
import org.apache.kafka.common.errors.SaslAuthenticationException;
import org.apache.kafka.common.header.Header;
import org.apache.kafka.common.header.internals.RecordHeader;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KafkaPublishServant implements Releasable {
    private static final Logger logger = LogManager.getLogger(KafkaPublishServant.class);
    /**
     * Placeholders in the channel name take the form {name}, and the braces are part of the text
     * that PATH parameters replace.
     */
    private static final String placeholderFormat = "{%s}";
    private WsdlProject project;
    /**
     * Created once per servant and reused across initialize calls, which only set keys, so entries
     * from an earlier run stay unless overwritten.
     */
    private Properties producerProperties = new Properties();
    private List<Header> headers;
    private String key;
    private Integer partition;
    private String channelName;
    private KafkaMessageType messageType;
    private KafkaConfluentSchemaLoader schemaLoader;

    public KafkaPublishServant(WsdlProject project) {
        this.project = project;
    }

    /**
     * Does nothing unless the message type is JSON via Avro Confluent; otherwise no schema loader
     * is created here.
     */
    public void initializeSchemaRegistryUrl(ProMultiConfigurationTestStep tcStep) throws MultiConfigurationStepException {
        if (messageType == KafkaMessageType.JSON_VIA_AVRO_CONFLUENT) {
            schemaLoader = new KafkaConfluentSchemaLoader(project);
            try {
                schemaLoader.loadLatestSchema(tcStep, getChannelName());
                String schemaStr = schemaLoader.getSchemaString();
                logger.info(schemaStr);
            } catch (Exception e) {
                // Step exceptions pass through unchanged, and any other failure is logged and
                // rewrapped with its message, so callers see only MultiConfigurationStepException.
                if (!(e instanceof MultiConfigurationStepException)) {
                    logger.error(e.getMessage());
                    throw new MultiConfigurationStepException(e.getMessage());
                }
                throw (MultiConfigurationStepException) e;
            }

            // Runs only after the schema loaded successfully, letting the loader add its settings
            // to the same properties the producer is built from.
            schemaLoader.shareProperties(producerProperties);
        }
    }

    public void initialize(ProMultiConfigurationTestStep tcStep, String channelName, List<KafkaMetadataParameter> metadataParameters, KafkaMessageType messageType) throws MultiConfigurationStepException {
        this.messageType = messageType;
        headers = new ArrayList<>();
        // Headers, key and partition are reset on every call, so values from an earlier initialize
        // never carry into the next message.
        key = null;
        partition = null;
        this.channelName = channelName;

        producerProperties.setProperty(KafkaTools.KEY_SERIALIZER_PROPERTY_NAME, KafkaTools.KEY_SERIALIZER_DEFAULT_PROPERTY_VALUE);
        // Plain JSON is sent with the string serializer, and every other message type, auto-detect
        // included, gets the Confluent Avro serializer.
        String valueSerializerName = messageType == KafkaMessageType.JSON ? KafkaTools.KEY_SERIALIZER_DEFAULT_PROPERTY_VALUE : KafkaTools.CONFLUENT_AVRO_SERIALIZER_NAME;
        producerProperties.setProperty(KafkaTools.VALUE_SERIALIZER_PROPERTY_NAME, valueSerializerName);
        producerProperties.setProperty(KafkaTools.MAX_BLOCK_MS_KEY, KafkaTools.MAX_BLOCK_MS_DEFAULT_VALUE_MS);

        for (KafkaMetadataParameter kmp : metadataParameters) {
            String name;
            String value;
            name = kmp.getName();
            // Null values become empty strings for headers, partitions and placeholders, but the
            // key below takes the raw value and may stay null.
            value = StringUtils.emptyIfNull(kmp.getValue());
            switch (kmp.getType()) {
                case HEADER: {
                    // getBytes uses the platform default charset.
                    headers.add(new RecordHeader(name, value.getBytes()));
                    break;
                }
                case KAFKA: {
                    if (SpecificKafkaParameters.KEY.getValue().equals(name)) {
                        key = kmp.getValue();
                    } else if (SpecificKafkaParameters.PARTITION.getValue().equals(name)) {
                        try {
                            // A partition value such as "abc", or an empty one from a null value,
                            // fails to parse and aborts initialization with a step exception.
                            partition = Integer.valueOf(value);
                        } catch (Exception e2) {
                            logger.error(String.format("Unable to read partition value \"%s\".", value));
                            throw new MultiConfigurationStepException(String.format("Unable to read partition value \"%s\".", value));
                        }
                    }
                    break;
                }
                case PATH: {
                    // For example, a parameter named region with value eu turns the channel
                    // "orders-{region}" into "orders-eu".
                    String oldStr = String.format(placeholderFormat, name);
                    this.channelName = StringUtils.replace(this.channelName, oldStr, value, false, false);
                    break;
                }
                default:
                    break;
            }
        }

        // This must follow the loop above because it reads channelName, so the schema lookup sees
        // the channel name with its PATH placeholders substituted.
        initializeSchemaRegistryUrl(tcStep);
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public String getKey() {
        return key;
    }

    public Integer getPartition() {
        return partition;
    }

    public String getChannelName() {
        return channelName;
    }

    public Properties getProperties() {
        return producerProperties;
    }

    /**
     * JSON requests are sent as raw text; any other type is decoded as Avro JSON against the
     * schema held by the loader that initialize created.
     */
    private Object toMessagePayload(String requestContent) throws MultiConfigurationStepException {

        if (messageType == KafkaMessageType.JSON) {
            return requestContent;
        }

        if (StringUtils.isNullOrEmpty(requestContent)) {
            throw new MultiConfigurationStepException("The Avro message is empty. Please add data according to the schema.");
        }

        GenericDatumReader<Object> reader;
        Object message;

        try {
            Schema schema = schemaLoader.getApacheAvroSchema();

            DecoderFactory decoderFactory = new DecoderFactory();
            // The decoder reads the request as Avro's JSON encoding, so the fields must follow the
            // schema's types, and a mismatch raises AvroTypeException.
            JsonDecoder jsonDecoder = decoderFactory.jsonDecoder(schema, requestContent);

            reader = new GenericDatumReader<>(schema);

            message = reader.read(null, jsonDecoder);
        } catch (IOException e) {
            // Both decode failures are rethrown as KafkaException so that produceMessage reports
            // them through its Kafka branch.
            throw new KafkaException(e.getMessage());
        } catch (AvroTypeException e) {
            throw new KafkaException(e.getMessage());
        }

        return message;
    }

    /**
     * A new producer is created for every message. It is closed at once if send throws, otherwise
     * in the finally block only after the send result has been awaited.
     */
    public void produceMessage(String requestContent) throws MultiConfigurationStepException {
        Future<RecordMetadata> metadataFuture = null;
        KafkaProducer<String, Object> producer;

        try {
            Object message = toMessagePayload(requestContent);

            // The producer is built only after payload conversion, so an invalid payload fails
            // before any producer exists.
            producer = new KafkaProducer<>(producerProperties);
            try {
                metadataFuture = producer.send(new ProducerRecord<>(getChannelName(), getPartition(), getKey(), message, getHeaders()));
            } catch (RuntimeException sendException) {
                // If send itself throws, the producer is closed here because the finally block
                // below is not reached on this path.
                producer.close();
                throw sendException;
            }
        } catch (IllegalStateException stateException) {
            String msg = String.format("Unable to publish the message because of connection issues: \"%s\"", stateException);
            logger.error(msg);
            throw new MultiConfigurationStepException(msg);
        } catch (KafkaException kafkaException) {
            String msg = kafkaException.getMessage();
            logger.error(kafkaException.getMessage());
            Throwable cause = kafkaException.getCause();
            if (cause != null) {
                String s = cause.getMessage();
                if (StringUtils.hasContent(s)) {
                    logger.error(s);
                    msg = s;
                }
            }

            throw new MultiConfigurationStepException(msg);
        } catch (Exception e) {
            String msg = e.getMessage();
            logger.error(msg);
            throw new MultiConfigurationStepException(msg);
        }

        // Waiting on the future surfaces broker-side failures. Invalid topic and SASL
        // authentication causes get short, readable messages, while other errors keep the
        // exception text.
        try {
            // get the request metadata
            metadataFuture.get();
        } catch (Exception e) {
            logger.error(e.getMessage());
            Throwable cause = e.getCause();
            String s = e.getMessage();
            if (cause instanceof InvalidTopicException) {
                s = String.format("Invalid topics: \"%s\"", getChannelName());
            } else if (cause instanceof SaslAuthenticationException) {
                s = "Authentication failed.";
            }

            throw new MultiConfigurationStepException(s);
        } finally {
            // The producer is closed whether or not the awaited send succeeded.
            if (producer != null) {
                producer.close();
            }
        }
    }

    @Override
    public void release() {
        if (schemaLoader != null) {
            schemaLoader.release();
            schemaLoader = null;
        }

        project = null;
    }
}
