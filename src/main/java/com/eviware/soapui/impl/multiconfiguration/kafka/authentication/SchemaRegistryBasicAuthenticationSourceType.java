/*
 * Lists the accepted credential sources, each carrying the exact text the setting expects.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.authentication;

/**
 * Values of the schema registry client's "basic.auth.credentials.source" setting.
 */
public enum SchemaRegistryBasicAuthenticationSourceType {
    URL("URL"),
    USER_INFO("USER_INFO"),
    SASL_INHERIT("SASL_INHERIT");

    private final String name;

    SchemaRegistryBasicAuthenticationSourceType(String name) {
        this.name = name;
    }

    /**
     * Gives the setting text, which here matches each constant's name.
     */
    public String getName() {
        return name;
    }
}
