/*
 * Settings holder that stores nothing. Each setter is empty, the schema registry fields read as
 * empty strings and the property sets as null. The close condition and limits always read as the
 * interface defaults.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;

public class NullKafkaConnectionSettingsHolder implements KafkaConnectionSettingsHolder {

    @Override
    public SettingsType getSettingsType() {
        return SettingsType.BOTH;
    }

    @Override
    public String getSchemaRegistryUrl() {
        return "";
    }

    /**
     * Writes are dropped, so a URL set here still reads back as the empty string.
     */
    @Override
    public void setSchemaRegistryUrl(String schemaRegistryUrl) {

    }

    @Override
    public String getSchemaRegistryAuthProfile() {
        return "";
    }

    @Override
    public void setSchemaRegistryAuthProfile(String schemaRegistryAuthProfile) {

    }

    @Override
    public PropertiesTypeConfig getSubscribeConnectionProperties() {
        // Callers must handle null here, unlike the endpoint holder, whose property sets always
        // exist after construction.
        return null;
    }

    @Override
    public PropertiesTypeConfig getPublishConnectionProperties() {
        return null;
    }

    @Override
    public KafkaSubscribeCloseConditionTypeConfig.Enum getCloseConditionType() {
        // Equals DEFAULT_CLOSE_CONDITION_TYPE, so this holder reports the same close condition as
        // freshly created endpoint settings.
        return KafkaSubscribeCloseConditionTypeConfig.ANY_CONDITION;
    }

    @Override
    public void setCloseConditionType(KafkaSubscribeCloseConditionTypeConfig.Enum closeConditionType) {

    }

    @Override
    public int getMaxIdleTime() {
        return DEFAULT_MAX_IDLE_TIME;
    }

    @Override
    public void setMaxIdleTime(int maxIdleTime) {

    }

    @Override
    public int getMaxMessagesReceived() {
        return DEFAULT_MAX_MESSAGES_RECEIVED;
    }

    @Override
    public void setMaxMessagesReceived(int maxMessagesReceived) {

    }

    @Override
    public int getMaxRunTime() {
        return DEFAULT_MAX_RUN_TIME;
    }

    @Override
    public void setMaxRunTime(int maxRunTime) {

    }

    @Override
    public boolean showConfluentSettings() {
        // The Confluent fields are still offered, although nothing entered in them is kept.
        return true;
    }
}
