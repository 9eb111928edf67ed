package com.eviware.soapui.impl.wsdl.refactoring;

/**
 * A ValueComment value that represents an Xml comment
 * <p/>
 */
public class ValueComment implements ValueChild {
    /**
     * equals is not overridden, so comments with equal data remain distinct values.
     */
    private String data;

    public ValueComment(String data) {
        this.data = data;
    }

    @Override
    public final String toString() {
        // The data is written unescaped, inside comment delimiters.
        return "<!--" + data + "-->";
    }

    public String getData() {
        return data;
    }
}
