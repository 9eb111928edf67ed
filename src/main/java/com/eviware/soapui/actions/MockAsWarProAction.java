/*
 * Deploys a project's SOAP and REST mock services as a WAR. It asks for options in a form dialog,
 * saves a temporary copy of the project, and hands that file with the chosen options to
 * MockAsWarPro, which builds the archive. The dialog is built on the first call and kept in a
 * field, so later calls reuse it.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.SoapUIActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.settings.ProjectSettings;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.tools.MockAsWarPro;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.validators.RequiredValidator;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class MockAsWarProAction extends AbstractSoapUIAction<WsdlProjectPro> {
    private XFormDialog dialog;
    private Logger logger = Logger.getLogger(MockAsWarAction.class);

    public MockAsWarProAction() {
        super("Deploy As War", "Deploys Project MockServices as a WAR file");
    }

    @Override
    public void perform(WsdlProjectPro project, Object param) {
        // With nothing to deploy, an error is shown and no dialog is built.
        if (project.getMockServiceCount() + project.getRestMockServiceCount() == 0) {
            UISupport.showErrorMessage("Project does not have any MockServices to deploy");
            return;
        }

        if (dialog == null) {
            dialog = ADialogBuilder.buildDialog(MockAsWarDialog.class);
            // Settings is enabled only while Include Global Settings is checked.
            dialog.getFormField("Include Global Settings").addFormFieldListener(new XFormFieldListener() {
                public void valueChanged(XFormField source, String newValue, String oldValue) {
                    if (Boolean.valueOf(newValue)) {
                        dialog.getFormField("Settings").setEnabled(true);
                    } else {
                        dialog.getFormField("Settings").setEnabled(false);
                    }
                }
            });

            dialog.getFormField("War Directory").addFormFieldValidator(
                    new RequiredValidator("WAR Directory is required"));
        }

        XFormField settingsFile = dialog.getFormField("Settings");
        // Reset on each call to the core's settings file; the cast assumes the running core is a
        // DefaultSoapUICore and throws ClassCastException otherwise.
        settingsFile.setValue(((DefaultSoapUICore) SoapUI.getSoapUICore()).getSettingsFile());
        settingsFile.setEnabled(false);

        XFormField warDirField = dialog.getFormField("War Directory");
        XFormField warFileField = dialog.getFormField("War File");

        // False when the dialog is cancelled, which ends the action with nothing saved.
        if (dialog.show()) {
            // The copy is saved non-composite and with no shadow password; the finally block puts
            // both back whatever the save outcome.
            boolean originalComposite = project.isComposite();
            project.setComposite(false);
            String originalShadowPassword = project.getSettings().getString(ProjectSettings.SHADOW_PASSWORD, null);
            project.getSettings().setString(ProjectSettings.SHADOW_PASSWORD, null);

            // save temp project
            File tmpDir = new File(System.getProperty("java.io.tmpdir"));
            // For example, a project named Demo is saved as Demo-project.xml in the system temp
            // directory.
            File projectFile = new File(tmpDir, project.getName() + "-project.xml");
            project.beforeSave();
            try {
                // A status other than SUCCESS, or an exception, shows an error and stops before
                // any WAR is built.
                if (project.saveIn(projectFile) != SaveStatus.SUCCESS) {
                    UISupport.showErrorMessage("Failed to save project for WAR");
                    return;
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                UISupport.showErrorMessage("Failed to save project for WAR: " + e.getMessage());
                return;
            } finally {
                project.setComposite(originalComposite);
                project.getSettings().setString(ProjectSettings.SHADOW_PASSWORD, originalShadowPassword);
            }

            // The settings path is passed only when global settings are included, and an empty
            // string otherwise. The script library flag comes from the dialog, and its value from
            // the project setting keyed by the field name.
            MockAsWarPro warTool = new MockAsWarPro(projectFile.getPath(),
                    dialog.getBooleanValue("Include Global Settings") ? settingsFile.getValue() : "",
                    warDirField.getValue(), warFileField.getValue(), dialog
                    .getBooleanValue("Include External Jar Files"), dialog
                    .getBooleanValue("Include Actions"), dialog
                    .getBooleanValue("Include Listeners"), dialog
                    .getValue("MockService Endpoint"), dialog
                    .getBooleanValue(MockAsWarDialog.SCRIPT_LIBS), project.getSettings().getString(
                    MockAsWarDialog.SCRIPT_LIBS, null), dialog.getBooleanValue("WebUI"), project);
            warTool.createMockAsWarArchive();

            // Both kinds are tracked when the project has both.
            if (project.getRestMockServiceCount() > 0) {
                Analytics.trackAction(SoapUIActions.DEPLOY_REST_MOCK_AS_WAR.getActionName());
            }
            if (project.getMockServiceCount() > 0) {
                Analytics.trackAction(SoapUIActions.DEPLOY_SOAP_MOCK_AS_WAR.getActionName());
            }
        }
    }

    /**
     * Adds the Script Library checkbox to the inherited WAR dialog; SCRIPT_LIBS names the field
     * and also keys the project setting read above.
     */
    @AForm(name = "Deploy Project as WAR", description = "Configure what to include in generated WAR", helpUrl = "http://www.soapui.org/Service-Mocking/deploying-mock-services-as-war-files.html")
    protected interface MockAsWarDialog extends MockAsWarAction.MockAsWarDialog {

        @AField(name = "Script Library", type = AField.AFieldType.BOOLEAN, description = "Include Script Library")
        public final static String SCRIPT_LIBS = "Script Library";
    }
}
