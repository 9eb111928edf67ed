/*
 * Replaces the default String cell editor of the run-test-case step's properties table with an
 * undoable text field that has the property expansion popup enabled for this step's model item.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlRunTestCaseTestStep;
import com.eviware.soapui.support.components.JUndoableTextField;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;

import javax.swing.DefaultCellEditor;

public class ProWsdlRunTestCaseStepDesktopPanel extends WsdlRunTestCaseStepDesktopPanel {
    public ProWsdlRunTestCaseStepDesktopPanel(WsdlRunTestCaseTestStep modelItem) {
        super(modelItem);
    }

    @Override
    protected PropertyHolderTable createPropertiesTable() {
        PropertyHolderTable propertiesTable = super.createPropertiesTable();
        JUndoableTextField editorTextField = new JUndoableTextField(true);
        PropertyExpansionPopupListener.enable(editorTextField, getModelItem());

        // The default editor for String.class applies to every String-typed column that has no
        // column-specific editor.
        propertiesTable.getPropertiesTable().setDefaultEditor(String.class, new DefaultCellEditor(editorTextField));
        return propertiesTable;
    }
}
