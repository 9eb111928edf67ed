/*
 * Contract for reading and editing Kafka connection settings. It covers the schema registry URL
 * and auth profile, the publish and subscribe property sets, and the limits that close a
 * subscription.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;

public interface KafkaConnectionSettingsHolder {
    /**
     * Which direction of traffic the settings cover: subscribing, publishing or both.
     */
    enum SettingsType {
        SUBSCRIBE, PUBLISH, BOTH
    }

    /**
     * Subscription close defaults, applied to new endpoint settings and returned by the null
     * holder. Any condition closes the subscription, with limits of 60 for idle time and run time
     * and 50 received messages.
     */
    KafkaSubscribeCloseConditionTypeConfig.Enum DEFAULT_CLOSE_CONDITION_TYPE =
            KafkaSubscribeCloseConditionTypeConfig.ANY_CONDITION;
    int DEFAULT_MAX_IDLE_TIME = 60;
    int DEFAULT_MAX_MESSAGES_RECEIVED = 50;
    int DEFAULT_MAX_RUN_TIME = 60;

    SettingsType getSettingsType();

    String getSchemaRegistryUrl();

    void setSchemaRegistryUrl(String schemaRegistryUrl);

    String getSchemaRegistryAuthProfile();

    void setSchemaRegistryAuthProfile(String schemaRegistryAuthProfile);

    PropertiesTypeConfig getSubscribeConnectionProperties();

    PropertiesTypeConfig getPublishConnectionProperties();

    KafkaSubscribeCloseConditionTypeConfig.Enum getCloseConditionType();

    void setCloseConditionType(KafkaSubscribeCloseConditionTypeConfig.Enum closeConditionType);

    int getMaxIdleTime();

    void setMaxIdleTime(int maxIdleTime);

    int getMaxMessagesReceived();

    void setMaxMessagesReceived(int maxMessagesReceived);

    int getMaxRunTime();

    void setMaxRunTime(int maxRunTime);

    boolean showConfluentSettings();
}
