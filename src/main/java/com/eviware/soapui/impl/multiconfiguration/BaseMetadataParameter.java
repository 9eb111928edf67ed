package com.eviware.soapui.impl.multiconfiguration;

/**
 * Name and value of one parameter of a message, with whether the user may edit it.
 */
public abstract class BaseMetadataParameter {

    private String name;
    private String value;
    private final boolean editable;

    protected BaseMetadataParameter(String name, String value, boolean editable) {
        this.name = name;
        this.value = value;
        this.editable = editable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isEditable() {
        return editable;
    }
}
