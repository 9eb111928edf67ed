/*
 * Ties the operator enumeration's schema type to the inherited string-enumeration holder, adding
 * no behavior beyond passing its constructor arguments upward.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;

/**
 * An XML enum.
 * This enum class is handled as a string.
 */
public class ConditionalMatchOperatorConfigImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx
        implements ConditionalMatchOperatorConfig {
    private static final long serialVersionUID = 1L;

    /**
     * The public constructor always passes false for the superclass flag; the protected one lets a
     * subclass choose it.
     */
    public ConditionalMatchOperatorConfigImpl(org.apache.xmlbeans.SchemaType sType) {
        super(sType, false);
    }

    protected ConditionalMatchOperatorConfigImpl(org.apache.xmlbeans.SchemaType sType, boolean b) {
        super(sType, b);
    }
}
