/*
 * A Swing action that removes the environment selected in a list from its project. The selected
 * list entry has its display suffix stripped so it gives the environment name. Removal is refused
 * while tests are running if that name is the project's active environment. Otherwise the user is
 * asked to confirm before the environment is removed by name.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsPanel;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.annotation.CheckForNull;
import javax.swing.AbstractAction;

import org.jdesktop.swingx.JXList;

public class RemoveEnvironmentAction extends AbstractAction {

    @CheckForNull
    WsdlProjectPro project;

    @CheckForNull
    JXList environmentList;

    public RemoveEnvironmentAction(WsdlProjectPro project, JXList environmentList) {
        putValue(SMALL_ICON, UISupport.createImageIcon("/delete.png"));
        putValue(SHORT_DESCRIPTION, "Removes selected Environment from the Project");
        this.project = project;
        this.environmentList = environmentList;
        // The action starts disabled, so whoever owns the list has to enable it when an entry is
        // selected.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (project != null && environmentList != null) {
            String environmentName = (String) environmentList.getSelectedValue();
            // This check needs both conditions: it blocks removal only when tests are running and
            // the selected environment is the active one.
            if (SoapUI.getOrCreateTestMonitor().hasRunningTests()
                    && EnvironmentsPanel.removeEnvironmentSuffix(environmentName)
                    .equals(project.getActiveEnvironment().getName())) {
                UISupport.showErrorMessage("Warning: Environment is currently in test by " + project.getName());

                return;
            }
            if (UISupport.confirm("Delete selected environment?", "Delete Environment")) {
                // The stripped name is used here, so an entry like "X (active)" removes
                // environment "X".
                project.removeEnvironmentByName(EnvironmentsPanel.removeEnvironmentSuffix(environmentName));
            }
        }

    }
}
