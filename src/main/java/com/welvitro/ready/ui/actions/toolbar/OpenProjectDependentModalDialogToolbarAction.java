/*
 * Toolbar action that finds the project of whatever item is selected in the navigator and shows
 * the subclass's component for that project in a modal dialog over the main frame. The target
 * comes from the selection's project, not the selection itself, so any item inside a
 * WsdlProjectPro counts; subclasses only supply buildComponent.
 */
package com.welvitro.ready.ui.actions.toolbar;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JDialog;

/**
 * A toolbar action that shows a panel of the selected item's project in a modal dialog.
 */
public abstract class OpenProjectDependentModalDialogToolbarAction extends AbstractToolBarAction<WsdlProjectPro> {

    protected OpenProjectDependentModalDialogToolbarAction(String name, String description) {
        super(name, description, WsdlProjectPro.class);
    }

    protected abstract Component buildComponent(WsdlProjectPro project);

    @Override
    public WsdlProjectPro getTargetModelItem() {
        ModelItem item = getSelectedItem();
        // Any selected model item maps to its project; no selection, or a project of another type,
        // yields null, which perform reports as an error.
        Object project = item == null ? null : item.getProject();
        return project instanceof WsdlProjectPro ? (WsdlProjectPro) project : null;
    }

    @Override
    public void perform(WsdlProjectPro target, Object param) {
        if (target == null) {
            UISupport.showErrorMessage("Select a project first");
            return;
        }
        // The dialog title is "action name - project name"; since it is modal, setVisible below
        // blocks until it is closed, and DISPOSE_ON_CLOSE frees it then.
        JDialog dialog = new JDialog(UISupport.getMainFrame(), getName() + " - " + target.getName(), true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.getContentPane().add(buildComponent(target));
        // Set before pack, so the packed dialog is no smaller than 600x400.
        dialog.setMinimumSize(new Dimension(600, 400));
        dialog.pack();
        UISupport.centerDialog(dialog);
        dialog.setVisible(true);
    }
}
