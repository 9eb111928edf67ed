/*
 * Maps each of the three parameter table columns to a column index, a header title and a cell
 * class, which is String for all of them.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters;

/**
 * <p>
 *     Kafka parameters table columns: name, type, value
 * </p>
 *
 */
public enum KafkaParamsTableColumns {
    NAME(0, "Name", String.class),
    TYPE(1, "Type", String.class),
    VALUE(2, "Value", String.class);

    private final int index;
    private final String title;
    private final Class<?> clazz;

    private KafkaParamsTableColumns(int index, String title, Class<?> clazz) {
        this.index = index;
        this.title = title;
        this.clazz = clazz;
    }

    /**
     * Searches the constants in order; an index with no match, such as -1 or 5, falls back to NAME
     * rather than failing.
     */
    public static KafkaParamsTableColumns of(int index) {
        for (KafkaParamsTableColumns column : KafkaParamsTableColumns.values()) {
            if (column.getIndex() == index)
                return column;
        }
        return NAME;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the display title given to the constant, not the enum constant's name().
     */
    public String getName() {
        return title;
    }
}
