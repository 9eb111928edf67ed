/*
 * Adds a parameter type to the base parameter's name, value and editable flag; the three-argument
 * constructor makes the parameter editable.
 */
package com.eviware.soapui.impl.multiconfiguration.rest;

import com.eviware.soapui.impl.multiconfiguration.BaseMetadataParameter;

/**
 * A parameter of a REST request or response, with its kind.
 */
public class RestMetadataParameter extends BaseMetadataParameter {

    /**
     * Not final, so setType can change the kind later; neither constructor checks it for null.
     */
    private RestParameterType type;

    public RestMetadataParameter(String name, RestParameterType type, String value) {
        this(name, type, value, true);
    }

    public RestMetadataParameter(String name, RestParameterType type, String value, boolean editable) {
        super(name, value, editable);
        this.type = type;
    }

    public RestParameterType getType() {
        return type;
    }

    public void setType(RestParameterType type) {
        this.type = type;
    }
}
