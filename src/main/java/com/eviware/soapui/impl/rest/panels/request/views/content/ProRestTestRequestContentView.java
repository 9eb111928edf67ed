/*
 * Gives the REST test request content view the same params-table editing as the plain request
 * view. Once the parent component exists, String cells are edited in an undoable text field with a
 * property-expansion popup tied to the test request.
 */
package com.eviware.soapui.impl.rest.panels.request.views.content;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.support.components.JUndoableTextField;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;

import javax.swing.DefaultCellEditor;

public class ProRestTestRequestContentView extends RestTestRequestContentView {
    public ProRestTestRequestContentView(AbstractHttpXmlRequestDesktopPanel.HttpRequestMessageEditor requestEditor, RestRequestInterface restRequest) {
        super(requestEditor, restRequest);
    }

    @Override
    protected void buildComponent() {
        // The parent must build first, because the params table only exists after
        // super.buildComponent().
        super.buildComponent();
        JUndoableTextField stringValueEditor = new JUndoableTextField(true);
        PropertyExpansionPopupListener.enable(stringValueEditor, getRestRequest());
        getParamsTable().getParamsTable().setDefaultEditor(String.class, new DefaultCellEditor(stringValueEditor));
    }
}
