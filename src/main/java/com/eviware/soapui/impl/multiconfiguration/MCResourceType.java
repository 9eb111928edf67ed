package com.eviware.soapui.impl.multiconfiguration;

/**
 * What an API connection test step targets: a REST resource or an RPC method.
 */
public enum MCResourceType {
    RESOURCE("Resource"),
    METHOD("Method");

    private final String label;

    MCResourceType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
