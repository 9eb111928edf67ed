/*
 * Wraps any Swing component as a form field that carries no text value, so getValue always returns
 * null and setValue ignores its argument.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support;

import com.eviware.x.impl.swing.AbstractSwingXFormField;

import javax.swing.JComponent;

/**
 * Form wrapper for a JComponent
 *
 */
public class JComponentFormField extends AbstractSwingXFormField<JComponent> {
    public JComponentFormField(JComponent component) {
        super(component);
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setValue(String value) {
    }
}
