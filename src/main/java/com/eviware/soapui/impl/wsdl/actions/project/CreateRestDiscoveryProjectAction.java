/*
 * Creates a new workspace project named from "REST Discovery Project" and, when license data
 * exists and is not expired, opens the REST discovery panel for it with a hint about the internal
 * browser and proxy.
 */
package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.panels.discovery.RestDiscoveryDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class CreateRestDiscoveryProjectAction extends AbstractSoapUIAction<WorkspaceImpl> {
    public static final String PROJECT_CREATION_ERROR_MESSAGE = "Could not create REST Discovery template project";

    public CreateRestDiscoveryProjectAction() {
        super("Create rest discovery project", "Creates a new rest discovery project");
    }

    @Override
    public void perform(WorkspaceImpl target, Object param) {
        WsdlProjectPro project;
        try {
            // The name comes from ModelItemNamer using the base text and the current project list,
            // and the result is cast assuming the workspace builds WsdlProjectPro projects.
            project = (WsdlProjectPro) target.createProject(ModelItemNamer.createName(
                    "REST Discovery Project", target.getProjectList()), null);
        } catch (SoapUIException e) {
            UISupport.showErrorMessage(PROJECT_CREATION_ERROR_MESSAGE);
            SoapUI.logError(e, PROJECT_CREATION_ERROR_MESSAGE);
            // Returning here means the panel code never runs without a project.
            return;
        }

        // With no license data or an expired one, the project still stays in the workspace but
        // nothing is shown.
        boolean active = SoapUIPro.getLicenseData() != null && !SoapUIPro.getLicenseData().isExpired();

        if (active) {
            RestDiscoveryDesktopPanel tabForProxy = new RestDiscoveryDesktopPanel(project);
            UISupport.showDesktopPanel(tabForProxy);

            // %n makes String.format insert the platform line separator between the two sentences.
            String infoMessage = String.format("You can discover APIs either with the SoapUI Internal Browser,%n" +
                    "or by connecting your client through the SoapUI proxy.");

            UISupport.showInfoMessage(infoMessage, "REST discovery project created");

        }
    }

}
