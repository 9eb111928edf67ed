/*
 * Builds the client properties needed to reach a Confluent schema registry for a test step.
 * initializeSecurityProperties first calls loadRegistryConfig, which reads the step's registry
 * settings, stores the URL and looks up the named authorization profile in the project's auth
 * repository. It then writes the URL, plus user-info credentials for a basic profile, into the
 * properties object. Subclasses read the result through getSchemaRegistryUrlString and
 * getProperties, and shareProperties copies it into another Properties. release drops the project
 * and profile references.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.schema;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.SchemaRegistryConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.exceptions.MultiConfigurationStepException;
import com.eviware.soapui.impl.multiconfiguration.kafka.authentication.SchemaRegistryBasicAuthenticationSourceType;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.StringUtils;

import java.util.Properties;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KafkaConfluentSchemaAuthorization implements Releasable {
    private static final Logger logger = LogManager.getLogger(KafkaConfluentSchemaAuthorization.class);
    /**
     * Joins username and password with a colon, so user "admin" with password "pass1" gives
     * "admin:pass1".
     */
    private static final String userInfoFormat = "%s:%s";

    private WsdlProject project;

    private AuthEntries.BaseAuthEntry authEntry;
    private Properties properties;

    private String registryUrl;

    public KafkaConfluentSchemaAuthorization(WsdlProject project){
        this.project = project;
        properties = new Properties();
    }

    /**
     * A missing settings object or an empty URL is logged and ends in a
     * MultiConfigurationStepException. A blank profile name or a null project skips the lookup and
     * leaves authEntry as it was.
     */
    private void loadRegistryConfig(ProMultiConfigurationTestStep testStep) throws MultiConfigurationStepException {
        SchemaRegistryConfig confluentSettings = testStep.getSchemaRegistryConfig();
        if (confluentSettings == null){
            String message = "Unable to find Confluent settings.";
            logger.error(message);
            throw new MultiConfigurationStepException(message);
        }

        registryUrl = confluentSettings.getUrl();
        if (StringUtils.isNullOrEmpty(registryUrl)){
            String message = "The schema registry URL is empty. Go to Connection Settings to specify it.";
            logger.error(message);
            throw new MultiConfigurationStepException(message);
        }

        String authorizationProfileName = confluentSettings.getAuthProfile();

        if (StringUtils.hasContent(authorizationProfileName) && project != null) {
            authEntry = project.getAuthRepository().getEntry(authorizationProfileName);
        }
    }

    /**
     * Must run before the URL or properties are read. The registry URL is always set, while the
     * two credential entries are added only for a profile of type BASIC; any other profile type
     * adds nothing.
     */
    public void initializeSecurityProperties(ProMultiConfigurationTestStep testStep) throws MultiConfigurationStepException {
        loadRegistryConfig(testStep);
        if (authEntry != null && authEntry.getType().equals(AuthEntryTypeConfig.BASIC)) {
            AuthEntries.BasicAuthEntry basicAuthEntry = (AuthEntries.BasicAuthEntry) authEntry;
            String userInfo = String.format(userInfoFormat, basicAuthEntry.getUsername(), basicAuthEntry.getPassword());
            properties.setProperty("schema.registry.basic.auth.user.info", userInfo);
            properties.setProperty("basic.auth.credentials.source", SchemaRegistryBasicAuthenticationSourceType.USER_INFO.getName());
        }
        properties.setProperty("schema.registry.url", registryUrl);
    }

    public String getSchemaRegistryUrlString() { return registryUrl; }

    protected Properties getProperties() { return properties; }

    @Override
    public void release() {
        project = null;
        authEntry = null;
    }

    public void shareProperties(@Nonnull Properties targetProperties) {
        // stringPropertyNames lists only entries whose key and value are both strings. Each one is
        // put into targetProperties, replacing any value already stored under that key.
        Set<String> propertyNames = properties.stringPropertyNames();
        for (String name : propertyNames) {
            targetProperties.put(name, properties.get(name));
        }
    }
}
