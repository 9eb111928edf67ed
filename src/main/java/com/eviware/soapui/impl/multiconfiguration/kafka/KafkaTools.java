/*
 * Static helpers that resolve Kafka settings for a multi-configuration test step. One maps the
 * step's stored active step name to a publish or subscribe operation. Another follows the active
 * environment's endpoint for the step's interface to a project-level connection settings entry by
 * id. A third reads per-environment connection settings from the step's own environment spec,
 * adding the spec, entry and child elements when asked to create them. The string constants are
 * Kafka client property names and defaults that the publish code writes into producer properties.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.EnvironmentEndpointConfig;
import com.eviware.soapui.config.KafkaConnectionSettingsConfig;
import com.eviware.soapui.config.KafkaConnectionSettingsContainerConfig;
import com.eviware.soapui.config.KafkaPublishStepConfig;
import com.eviware.soapui.config.KafkaStepEnvironmentSpecConfig;
import com.eviware.soapui.config.KafkaStepEnvironmentSpecEntryConfig;
import com.eviware.soapui.config.KafkaSubscribeStepConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.messagedrivenservice.common.KafkaOperationType;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.StringUtils;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Holds only static members and keeps no state between calls.
 */
public class KafkaTools {

    /**
     * These names are passed as plain strings into the Kafka client's Properties, so they must
     * match the client and Confluent serializer keys exactly.
     */
    public static final String KEY_SERIALIZER_PROPERTY_NAME = "key.serializer";
    public static final String KEY_SERIALIZER_DEFAULT_PROPERTY_VALUE = "org.apache.kafka.common.serialization.StringSerializer";
    public static final String VALUE_SERIALIZER_PROPERTY_NAME = "value.serializer";
    public static final String VALUE_SERIALIZER_PROPERTY_DEFAULT_VALUE = "org.apache.kafka.common.serialization.StringSerializer";
    public static final String CONFLUENT_AVRO_SERIALIZER_NAME = "io.confluent.kafka.serializers.KafkaAvroSerializer";
    public static final String SCHEMA_REGISTRY_URL_KEY_NAME = "schema.registry.url";
    public static final String SCHEMA_REGISTRY_BASIC_AUTH_KEY_NAME = "schema.registry.basic.auth.user.info";
    public static final String BASIC_AUTH_CREDENTIALS_SOURCE_KEY_NAME = "basic.auth.credentials.source";
    /**
     * Caps how long the producer may block in calls such as send while it waits for metadata;
     * 10000 ms is ten seconds.
     */
    public static final String MAX_BLOCK_MS_KEY = "max.block.ms";
    public static final String MAX_BLOCK_MS_DEFAULT_VALUE_MS = "10000";

    /**
     * Compares the stored active step name with the names of the publish and subscribe views. A
     * name that matches neither, including a null name, yields null, so callers must handle a null
     * operation type.
     */
    public static KafkaOperationType getActiveStepType(@Nonnull MultiConfigurationStepConfig stepConfig) {
        String activeStep = stepConfig.getActiveStep();
        if (MultiConfigurationStepView.KAFKA_PUBLISH.getTestStepName().equals(activeStep)) {
            return KafkaOperationType.PUBLISH;
        } else if (MultiConfigurationStepView.KAFKA_SUBSCRIBE.getTestStepName().equals(activeStep)) {
            return KafkaOperationType.SUBSCRIBE;
        }

        return null;
    }

    /**
     * Looks up the connection settings referenced by the active environment's endpoint for the step's interface.
     */
    @Nullable
    public static KafkaConnectionSettingsConfig getConnectionSettingsConfigFromActiveEnvironment(MultiConfigurationTestStep step, WsdlProject project) {
        EnvironmentEndpointConfig endpointConfig = getActiveEnvironmentEndpointConfig(project, step.getInterface());
        KafkaConnectionSettingsConfig result = null;

        // Without an endpoint, or with one that names no connection settings id, the result stays
        // null and the project container is never read.
        if (endpointConfig != null && endpointConfig.isSetConnectionSettingsId()) {
            KafkaConnectionSettingsContainerConfig kafkaConnectionSettingsContainer = project.getConfig().getKafkaConnectionSettingsContainer();
            String connectionSettingsId = endpointConfig.getConnectionSettingsId();
            for (KafkaConnectionSettingsConfig connectionSettingsConfig : kafkaConnectionSettingsContainer.getConnectionSettingsList()) {
                // The first container entry whose id matches wins; if none matches, the method
                // returns null even though the endpoint named an id.
                if (StringUtils.sameString(connectionSettingsId, connectionSettingsConfig.getId())) {
                    result = connectionSettingsConfig;
                    break;
                }
            }
        }

        return result;
    }

    @Nullable
    private static EnvironmentEndpointConfig getActiveEnvironmentEndpointConfig(WsdlProject project, Interface anInterface) {
        // The service is found by interface name plus service type; a missing service or endpoint
        // gives null.
        Service service = project.getActiveEnvironment().getService(anInterface.getName(), EnvironmentUtils.getInterfaceServiceType(anInterface));
        if (service != null && service.getEndpoint() != null) {
            return service.getEndpoint().getConfig();
        }
        return null;
    }

    /**
     * Provides a Kafka Connection Settings Config object from the Multi Configuration Test Step's environment spec (based on the requested environment).
     * Optionally creates the missing spec entry and connection settings.
     *
     * @param tcStep               Multi Configuration Test Step holding the environment spec
     * @param environmentId        The ID of the requested environment
     * @param createIfMissingEntry Create missing environment entry if true.
     * @return null if there is no entry for the requested environment and createIfMissingEntry was set to false.
     */
    @Nullable
    public static KafkaConnectionSettingsConfig getKafkaConnectionSettingsConfigFromEnvironmentSpec(ProMultiConfigurationTestStep tcStep,
                                                                                                    String environmentId, boolean createIfMissingEntry) {
        KafkaConnectionSettingsConfig connectionSettingsConfig = null;
        // Both the publish and subscribe sub-configs are read from this one cast config object.
        MultiConfigurationStepConfig multiConfigConfig = (MultiConfigurationStepConfig) tcStep.getConfig().getConfig();
        KafkaStepEnvironmentSpecConfig environmentSpec;

        // Only the subscribe view selects the subscribe sub-config; any other active type falls
        // through to the publish sub-config.
        if (tcStep.getActiveStepType() == MultiConfigurationStepView.KAFKA_SUBSCRIBE) {
            KafkaSubscribeStepConfig kafkaSubscribeStepConfig = multiConfigConfig.getKafkaSubscribeStep();
            environmentSpec = kafkaSubscribeStepConfig.getEnvironmentSpec();
            if (environmentSpec == null) {
                if (createIfMissingEntry) {
                    environmentSpec = kafkaSubscribeStepConfig.addNewEnvironmentSpec();
                } else { // nothing found & nothing to create
                    return connectionSettingsConfig;
                }
            }
        } else {
            KafkaPublishStepConfig kafkaPublishStepConfig = multiConfigConfig.getKafkaPublishStep();
            environmentSpec = kafkaPublishStepConfig.getEnvironmentSpec();
            if (environmentSpec == null) {
                if (createIfMissingEntry) {
                    environmentSpec = kafkaPublishStepConfig.addNewEnvironmentSpec();
                } else { // nothing found & nothing to create
                    return connectionSettingsConfig;
                }
            }
        }

        // Entries are matched on exact environment id, and the first match decides the result and
        // ends the search.
        List<KafkaStepEnvironmentSpecEntryConfig> entries = environmentSpec.getEntryList();
        if (entries != null) {
            for (KafkaStepEnvironmentSpecEntryConfig environmentSpecEntryConfig : entries) {
                if (environmentSpecEntryConfig.getEnvironmentId().equals(environmentId)) {
                    connectionSettingsConfig = environmentSpecEntryConfig.getConnectionSettings();
                    // An existing entry without connection settings returns null when creation is
                    // off. With creation on, it gets only a bare connection settings element,
                    // without the schema registry and properties children that a brand-new entry
                    // receives below.
                    if (connectionSettingsConfig == null) {
                        if (createIfMissingEntry) {
                            connectionSettingsConfig = environmentSpecEntryConfig.addNewConnectionSettings();
                        }
                    }
                    return connectionSettingsConfig;
                }
            }
        }

        // Reached only when no entry matched, so with creation off the result is still null. For
        // example, an environment with no entry and createIfMissingEntry true gets one appended
        // entry whose settings hold a schema registry element plus subscribe or publish
        // properties, chosen by the active step type.
        if (createIfMissingEntry) {
            // create a non-existing entry
            KafkaStepEnvironmentSpecEntryConfig newEntryConfig = environmentSpec.addNewEntry();
            newEntryConfig.setEnvironmentId(environmentId);
            connectionSettingsConfig = newEntryConfig.addNewConnectionSettings();
            connectionSettingsConfig.addNewSchemaRegistry();
            if (tcStep.getActiveStepType() == MultiConfigurationStepView.KAFKA_SUBSCRIBE) {
                connectionSettingsConfig.addNewSubscribeProperties();
            } else {
                connectionSettingsConfig.addNewPublishProperties();
            }
        }

        return connectionSettingsConfig;
    }

}
