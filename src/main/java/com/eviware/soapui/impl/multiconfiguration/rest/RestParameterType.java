package com.eviware.soapui.impl.multiconfiguration.rest;

/**
 * Where a REST parameter goes; HTTP stands for parts of the status line such as the status code.
 */
public enum RestParameterType {
    QUERY, TEMPLATE, HEADER, MATRIX, PLAIN, HTTP;

    /**
     * Matches the name ignoring case; defaultType when nothing matches.
     */
    public static RestParameterType get(String name, RestParameterType defaultType) {
        for (RestParameterType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return defaultType;
    }
}
