/*
 * Builds the resource panel through the parent, then makes the params table edit String cells in
 * an undoable field with property expansion bound to the resource.
 */
package com.eviware.soapui.impl.rest.panels.resource;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.support.components.JUndoableTextField;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;

import javax.swing.DefaultCellEditor;

public class ProRestResourceDesktopPanel extends RestResourceDesktopPanel {
    public ProRestResourceDesktopPanel(RestResource resource) {
        super(resource);
        // This runs after super(resource), so the params table already exists.
        JUndoableTextField stringValueEditor = new JUndoableTextField(true);
        PropertyExpansionPopupListener.enable(stringValueEditor, resource);
        getParamsTable().getParamsTable().setDefaultEditor(String.class, new DefaultCellEditor(stringValueEditor));
    }
}
