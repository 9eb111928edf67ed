/*
 * Ties an endpoint to Kafka connection settings kept in a project-level container, linked only by
 * an id stored on the endpoint. The constructor finds the entry with the endpoint's id, or creates
 * one under a random UUID and writes that id back to the endpoint. It then adds any missing schema
 * registry, publish and subscribe parts. From then on every getter and setter reads or writes that
 * single settings element.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.EndpointConfig;
import com.eviware.soapui.config.KafkaConnectionSettingsConfig;
import com.eviware.soapui.config.KafkaConnectionSettingsContainerConfig;
import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.StringUtils;

import java.util.UUID;

public class EndpointKafkaConnectionSettingsHolder implements KafkaConnectionSettingsHolder {
    /**
     * The settings entry inside the project container; after construction it is non-null and has
     * schema registry, publish and subscribe parts.
     */
    private final KafkaConnectionSettingsConfig settingsConfig;

    public EndpointKafkaConnectionSettingsHolder(EndpointConfig endpointConfig, WsdlProject project) {

        // get (if present) or create (if not) the project-level container for settings
        project.ensureKafkaConnectionSettingsContainerPresent();
        KafkaConnectionSettingsContainerConfig settingsContainerConfig = project.getConfig()
                .getKafkaConnectionSettingsContainer();

        // find existing settings for given endpoint, if present
        KafkaConnectionSettingsConfig config = null;
        // An endpoint with no id, or with an id matching no entry, falls through to new settings;
        // a stale id is then replaced by the new one.
        if (endpointConfig.isSetConnectionSettingsId()) {
            String settingsId = endpointConfig.getConnectionSettingsId();
            config = findSettings(settingsContainerConfig, settingsId);
        }

        // create new settings if existing not found
        if (config != null) {
            settingsConfig = config;
        } else {
            settingsConfig = createNewSettings(settingsContainerConfig);
            // set this new settings' id in endpoint
            endpointConfig.setConnectionSettingsId(settingsConfig.getId());
        }
        // Since Confluent Settings are optionally presents then here we are
        // ensuring they are present or otherwise we are creating and setting.
        if (!settingsConfig.isSetSchemaRegistry()) {
            // The schema registry getters and setters dereference this element, so it has to exist
            // before any of them is called.
            settingsConfig.addNewSchemaRegistry();
        }

        // Publish and subscribe properties are created if missing; the
        // subscription specific defaults are set only along with new subscribe properties
        if (settingsConfig.getPublishProperties() == null) {
            settingsConfig.addNewPublishProperties();
        }
        // Defaults are applied only when subscribe properties are created here: a fresh entry gets
        // ANY_CONDITION, idle time 60, 50 messages and run time 60. Settings that already have
        // subscribe properties keep their stored values.
        if (settingsConfig.getSubscribeProperties() == null) {
            settingsConfig.addNewSubscribeProperties();
            settingsConfig.setCloseConditionType(DEFAULT_CLOSE_CONDITION_TYPE);
            settingsConfig.setMaxIdleTime(DEFAULT_MAX_IDLE_TIME);
            settingsConfig.setMaxMessagesReceived(DEFAULT_MAX_MESSAGES_RECEIVED);
            settingsConfig.setMaxRunTime(DEFAULT_MAX_RUN_TIME);
        }
    }

    /**
     * Linear scan comparing ids with StringUtils.sameString. Returns the first match, or null when
     * none matches, which the constructor takes as the signal to create settings.
     */
    private KafkaConnectionSettingsConfig findSettings(KafkaConnectionSettingsContainerConfig settingsContainerConfig,
                                                       String settingsId) {
        for (KafkaConnectionSettingsConfig config : settingsContainerConfig.getConnectionSettingsList()) {
            if (StringUtils.sameString(settingsId, config.getId())) {
                return config;
            }
        }
        return null;
    }

    /**
     * Appends the entry to the container and gives it a random UUID string, so ids stay distinct
     * without a counter.
     */
    private KafkaConnectionSettingsConfig createNewSettings(
            KafkaConnectionSettingsContainerConfig settingsContainerConfig) {
        KafkaConnectionSettingsConfig newSettings = settingsContainerConfig.addNewConnectionSettings();
        String settingsId = UUID.randomUUID().toString();
        newSettings.setId(settingsId);
        return newSettings;
    }

    @Override
    public SettingsType getSettingsType() {
        // Endpoint settings cover both publishing and subscribing.
        return SettingsType.BOTH;
    }

    @Override
    public String getSchemaRegistryUrl() {
        // getSchemaRegistry() is non-null here because the constructor added it when missing.
        return settingsConfig.getSchemaRegistry().getUrl();
    }

    @Override
    public void setSchemaRegistryUrl(String schemaRegistryUrl) {
        settingsConfig.getSchemaRegistry().setUrl(schemaRegistryUrl);
    }

    @Override
    public String getSchemaRegistryAuthProfile() {
        return settingsConfig.getSchemaRegistry().getAuthProfile();
    }

    @Override
    public void setSchemaRegistryAuthProfile(String schemaRegistryAuthProfile) {
        settingsConfig.getSchemaRegistry().setAuthProfile(schemaRegistryAuthProfile);
    }

    @Override
    public PropertiesTypeConfig getSubscribeConnectionProperties() {
        return settingsConfig.getSubscribeProperties();
    }

    @Override
    public PropertiesTypeConfig getPublishConnectionProperties() {
        return settingsConfig.getPublishProperties();
    }

    @Override
    public KafkaSubscribeCloseConditionTypeConfig.Enum getCloseConditionType() {
        // Only entries whose subscribe properties were created by the constructor got the default;
        // older entries return what was stored.
        return settingsConfig.getCloseConditionType();
    }

    @Override
    public void setCloseConditionType(KafkaSubscribeCloseConditionTypeConfig.Enum closeConditionType) {
        settingsConfig.setCloseConditionType(closeConditionType);
    }

    @Override
    public int getMaxIdleTime() {
        return settingsConfig.getMaxIdleTime();
    }

    @Override
    public void setMaxIdleTime(int maxIdleTime) {
        settingsConfig.setMaxIdleTime(maxIdleTime);
    }

    @Override
    public int getMaxMessagesReceived() {
        return settingsConfig.getMaxMessagesReceived();
    }

    @Override
    public void setMaxMessagesReceived(int maxMessagesReceived) {
        settingsConfig.setMaxMessagesReceived(maxMessagesReceived);
    }

    @Override
    public int getMaxRunTime() {
        return settingsConfig.getMaxRunTime();
    }

    @Override
    public void setMaxRunTime(int maxRunTime) {
        settingsConfig.setMaxRunTime(maxRunTime);
    }

    @Override
    public boolean showConfluentSettings() {
        // Endpoint settings always offer the Confluent schema registry fields.
        return true;
    }
}
