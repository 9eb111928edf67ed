package com.eviware.soapui.impl.multiconfiguration;

/**
 * Message formats of event-driven and API test steps: the stored config type and a label.
 */
public enum MessageType {
    JSON("JSON", "JSON"),
    JSON_VIA_PROTOBUF("JSON via Protobuf", "JSON via Protobuf");

    private final String configType;
    private final String displayValue;

    MessageType(String configType, String displayValue) {
        this.configType = configType;
        this.displayValue = displayValue;
    }

    public String getConfigType() {
        return configType;
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
