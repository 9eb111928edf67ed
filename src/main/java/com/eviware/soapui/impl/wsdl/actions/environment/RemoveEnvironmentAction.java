/*
 * Removes the environment selected in a list from its project after the user confirms. List
 * entries can carry the active marker, so the name is passed through
 * EnvironmentsPanel.removeEnvironmentSuffix before it is compared or removed. Removing the active
 * environment is refused while any tests are running.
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

/**
 * <p/>
 * This action removes the selected environment from the project.
 *
 * @see WsdlProjectPro
 */

public class RemoveEnvironmentAction extends AbstractAction {
    @CheckForNull
    private WsdlProjectPro project;
    @CheckForNull
    private JXList environmentList;

    /**
     * Creates an action used to remove selected Environment.
     *
     * @param project
     * @param environmentList
     * @see WsdlProjectPro
     */

    public RemoveEnvironmentAction(WsdlProjectPro project, JXList environmentList) {
        super();

        putValue(SMALL_ICON, UISupport.createImageIcon("/remove_environment.gif"));
        putValue(SHORT_DESCRIPTION, "Removes selected Environment from the Project");

        this.project = project;
        this.environmentList = environmentList;

        // Starts disabled; the owner of the list must enable it when an entry is selected.
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        if (project != null && environmentList != null) {
            String selectedItem = (String) environmentList.getSelectedValue();

            // Only the active environment is protected, and only while tests are running. Other
            // environments can be deleted at any time.
            if (SoapUI.getTestMonitor().hasRunningTests()
                    && EnvironmentsPanel.removeEnvironmentSuffix(selectedItem).equals(
                            project.getActiveEnvironment().getName())) {
                UISupport.showErrorMessage("Warning: Environment is currently in test by " + project.getName());
                return;
            }

            // Nothing changes unless the user confirms the prompt.
            if (UISupport.confirm("Delete selected environment?", "Delete Environment")) {
                project.removeEnvironmentByName(EnvironmentsPanel.removeEnvironmentSuffix(selectedItem));
            }
        }
    }
}
