/*
 * Lists the Kafka message formats, each carrying a config string and a display string (identical
 * for all three), and looks a type up by either string.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka;

public enum KafkaMessageType {
    JSON("JSON", "JSON"),
    JSON_VIA_AVRO_CONFLUENT("JSON via Avro (Confluent)", "JSON via Avro (Confluent)"),
    AUTO_DETECT_JSON("Auto-Detect (JSON)", "Auto-Detect (JSON)");

    private final String displayValue;
    private final String configType;

    /**
     * Note the argument order: config type first, display value second.
     */
    KafkaMessageType(String configType, String displayValue) {
        this.configType = configType;
        this.displayValue = displayValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getConfigType() {
        return configType;
    }

    /**
     * Returns the first constant whose config type equals text, or defaultType when none does; a
     * null text matches nothing.
     */
    public static KafkaMessageType get(String text, KafkaMessageType defaultType) {
        KafkaMessageType type = defaultType;

        for (KafkaMessageType messageType : values()) {
            if (messageType.getConfigType().equals(text)) {
                type = messageType;
                break;
            }
        }

        return type;
    }

    public static KafkaMessageType getByDisplayValue(String text) {
        // Unlike get, an unmatched display value falls back to JSON.
        KafkaMessageType type = JSON;

        for (KafkaMessageType messageType : values()) {
            if (messageType.getDisplayValue().equals(text)) {
                type = messageType;
                break;
            }
        }

        return type;
    }
}
