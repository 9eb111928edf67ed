package com.eviware.soapui.impl.wsdl.refactoring;

/**
 * The ValueText value represents Xml text node
 * <p/>
 */
public class ValueText implements ValueChild {
    /**
     * equals is not overridden, so equal texts remain distinct values.
     */
    private String text;

    public ValueText(String text) {
        this.text = text;
    }

    @Override
    public final String toString() {
        // Returns the raw text, which may be null.
        return text;
    }

    public String getText() {
        return text;
    }
}
