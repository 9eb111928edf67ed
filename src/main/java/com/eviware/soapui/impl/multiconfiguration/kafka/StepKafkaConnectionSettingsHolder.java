/*
 * Adapts a multi-configuration test step to the connection settings holder interface, so one
 * object can read and write its Kafka options. Schema registry values and the message type come
 * from the step itself. Connection properties and the subscribe close conditions are read from and
 * written to the step's publish and subscribe sub-configs.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.KafkaPublishStepConfig;
import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;
import com.eviware.soapui.config.KafkaSubscribeStepConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.multiconfiguration.KafkaConnectionSettingsHolder;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.KafkaMessageType;

public class StepKafkaConnectionSettingsHolder implements KafkaConnectionSettingsHolder {

    private final ProMultiConfigurationTestStep step;
    private final MultiConfigurationStepConfig config;
    private final KafkaSubscribeStepConfig subscribeStep;
    private final KafkaPublishStepConfig publishStep;

    /**
     * The sub-configs are fetched once here, so every later getter and setter works on these same
     * objects rather than looking them up again.
     */
    public StepKafkaConnectionSettingsHolder(ProMultiConfigurationTestStep step) {
        this.step = step;
        this.config = (MultiConfigurationStepConfig) step.getConfig().getConfig();
        this.subscribeStep = config.getKafkaSubscribeStep();
        this.publishStep = config.getKafkaPublishStep();
    }

    @Override
    public SettingsType getSettingsType() {
        // Any active view other than subscribe is reported as publish.
        return step.getActiveStepType() == MultiConfigurationStepView.KAFKA_SUBSCRIBE ? SettingsType.SUBSCRIBE : SettingsType.PUBLISH;
    }

    public String getSchemaRegistryUrl() {
        return step.getSchemaRegistryUrl();
    }

    public void setSchemaRegistryUrl(String schemaRegistryUrl) {
        step.setSchemaRegistryUrl(schemaRegistryUrl);
    }

    public String getSchemaRegistryAuthProfile() {
        return step.getSchemaRegistryAuthProfile();
    }

    public void setSchemaRegistryAuthProfile(String schemaRegistryAuthProfile) {
        step.setSchemaRegistryAuthProfile(schemaRegistryAuthProfile);
    }

    /**
     * Both property sets are available whatever the active operation is; nothing here checks the
     * settings type.
     */
    public PropertiesTypeConfig getSubscribeConnectionProperties() {
        return subscribeStep.getConnectionProperties();
    }

    public PropertiesTypeConfig getPublishConnectionProperties() {
        return publishStep.getConnectionProperties();
    }

    /**
     * The close condition and its three limits live only on the subscribe sub-config and are
     * stored as given, with no range checks.
     */
    public KafkaSubscribeCloseConditionTypeConfig.Enum getCloseConditionType() {
        return subscribeStep.getCloseConditionType();
    }

    public void setCloseConditionType(KafkaSubscribeCloseConditionTypeConfig.Enum closeConditionType) {
        subscribeStep.setCloseConditionType(closeConditionType);
    }

    public int getMaxIdleTime() {
        return subscribeStep.getMaxIdleTime();
    }

    public void setMaxIdleTime(int maxIdleTime) {
        subscribeStep.setMaxIdleTime(maxIdleTime);
    }

    public int getMaxMessagesReceived() {
        return subscribeStep.getMaxMessagesReceived();
    }

    public void setMaxMessagesReceived(int maxMessagesReceived) {
        subscribeStep.setMaxMessagesReceived(maxMessagesReceived);
    }

    public int getMaxRunTime() {
        return subscribeStep.getMaxRunTime();
    }

    public void setMaxRunTime(int maxRunTime) {
        subscribeStep.setMaxRunTime(maxRunTime);
    }

    @Override
    public boolean showConfluentSettings() {
        String messageTypeName = step.getMessageType();
        // AUTO_DETECT_JSON is passed as the fallback for the stored name. Confluent fields are
        // shown only for the JSON via Avro Confluent type.
        KafkaMessageType messageType = KafkaMessageType.get(messageTypeName, KafkaMessageType.AUTO_DETECT_JSON);
        if (messageType == KafkaMessageType.JSON_VIA_AVRO_CONFLUENT)
            return true;

        return false;
    }

}
