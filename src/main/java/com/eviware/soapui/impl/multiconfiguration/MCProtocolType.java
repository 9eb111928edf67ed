package com.eviware.soapui.impl.multiconfiguration;

/**
 * Protocols an API connection test step can use.
 */
public enum MCProtocolType {
    REST("REST"),
    GRPC("gRPC");

    private final String displayableName;

    MCProtocolType(String displayableName) {
        this.displayableName = displayableName;
    }

    public String getDisplayableName() {
        return displayableName;
    }
}
