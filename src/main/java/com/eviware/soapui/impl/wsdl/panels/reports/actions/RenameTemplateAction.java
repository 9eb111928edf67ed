/*
 * Renames a report template through a dialog with a single text field. The subclass's setOldName
 * fills jtextField before its text is selected, and setNewName applies the field's text when OK is
 * pressed. A key listener flags names that already exist among the project's reports or
 * subreports. While that flag is set, OK shows an error instead of calling setNewName.
 */
package com.eviware.soapui.impl.wsdl.panels.reports.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextField;

public abstract class RenameTemplateAction extends AbstractAction {
    /**
     * One field shared by every dialog this action opens; subclasses read and write it.
     */
    protected JTextField jtextField = new JTextField(30);
    private ModelItem modelItem;
    /**
     * Set only by the key listener and read in handleOk.
     */
    private boolean duplicateName = false;
    /**
     * Kept so that each new dialog can remove the previous listener before adding its own. Without
     * the removal, every opening would stack another listener on the shared field.
     */
    private KeyListener nameListener;

    public RenameTemplateAction(ModelItem modelItem) {
        putValue(Action.SMALL_ICON, UISupport.createImageIcon("/rename.gif"));
        putValue(Action.SHORT_DESCRIPTION, "Rename Report Template");
        setEnabled(false);
        this.modelItem = modelItem;
    }

    protected abstract void setNewName();

    public void actionPerformed(ActionEvent e) {
        SimpleDialog wizard = new SimpleDialog("Rename Report/Template", "Rename Report/Template", null, true) {
            protected Component buildContent() {

                // The model item's project must be a WsdlProjectPro, or the cast throws.
                final WsdlProjectPro modelItemProject = (WsdlProjectPro) ModelSupport.getModelItemProject(modelItem);
                SimpleForm form = new SimpleForm();
                // Filled before selectAll so the whole old name is selected, ready to be
                // overwritten.
                setOldName();
                jtextField.selectAll();
                jtextField.removeKeyListener(nameListener);
                nameListener =
                        new KeyAdapter() {
                            public void keyReleased(KeyEvent key) {
                                // Keys that type no character, such as arrows or Shift, leave the text as it was.
                                if (key.getKeyChar() == KeyEvent.CHAR_UNDEFINED)
                                    return;
                                // The field already holds the edited text when the key is released.
                                // The text, untrimmed, is checked against both report and
                                // subreport names.
                                String name = jtextField.getText();
                                if (SoapUIJasperReportManager.getInstance().haveReportWithName(name, modelItemProject) ||
                                        SoapUIJasperReportManager.getInstance().haveSubReportWithName(name, modelItemProject)) {
                                    duplicateName = true;
                                    UISupport.showErrorMessage("Duplicate report/subreport name");
                                } else
                                    duplicateName = false;
                            }
                        };
                jtextField.addKeyListener(nameListener);

                form.addSpace(5);
                form.addComponent(jtextField);
                form.addSpace(5);
                return form.getPanel();
            }

            @Override
            protected boolean handleOk() {
                // While a duplicate is flagged, the template keeps its old name.
                if (duplicateName) {
                    UISupport.showErrorMessage("Duplicate report name, it will not be renamed.");
                } else {
                    setNewName();
                }
                return true;
            }
        };

        wizard.setVisible(true);
    }

    protected abstract void setOldName();
}
