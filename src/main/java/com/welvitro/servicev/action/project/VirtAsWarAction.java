/*
 * Exports a project's SOAP and REST virts as a WAR archive. It refuses a project with no virts,
 * builds its dialog once and reuses it on later runs, refreshes the settings-file and WAR file
 * fields, and on confirmation saves the project to a temporary XML file. During that save the
 * composite flag and the shadow password are cleared, then restored in a finally block, so the
 * project's own state is the same however the save ends. The saved file and the dialog choices go
 * to MockAsWarPro to build the archive, and analytics record SOAP and REST deployments separately.
 */
package com.welvitro.servicev.action.project;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.actions.MockAsWarAction;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.plugins.ActionConfiguration;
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
import com.eviware.x.impl.swing.FileFormField;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

@ActionConfiguration( targetType =  WsdlProjectPro.class)
public class VirtAsWarAction extends AbstractSoapUIAction<WsdlProjectPro> {
    /**
     * Built on first use and kept for the life of the action. Listeners and the validator are
     * therefore attached once, and other field values carry over from the previous run.
     */
    private XFormDialog dialog;
    private Logger log = Logger.getLogger(MockAsWarAction.class);

    public VirtAsWarAction() {
        super("Save as WAR", "Saves Project Virts in a WAR file");
    }

    public void perform(WsdlProjectPro target, Object param) {
        // SOAP and REST virts are counted together. For example, 0 SOAP and 2 REST gives 2, which
        // passes the check.
        if (target.getMockServiceCount() + target.getRestMockServiceCount() == 0) {
            UISupport.showErrorMessage("Project does not have any Virts to deploy");
            return;
        }

        if (dialog == null) {
            dialog = ADialogBuilder.buildDialog(MockAsWarDialog.class);

            // Keeps the Settings field's enabled state in step with the checkbox: the value "true"
            // enables it and any other value disables it.
            dialog.getFormField("Include Global Settings").addFormFieldListener(new XFormFieldListener() {

                public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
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

        XFormField settingsField = dialog.getFormField("Settings");
        // On every run the field is reset to the current global settings file and disabled, until
        // the checkbox listener enables it.
        settingsField.setValue(((DefaultSoapUICore) SoapUI.getSoapUICore()).getSettingsFile());
        settingsField.setEnabled(false);

        XFormField warDirField = dialog.getFormField("War Directory");
        XFormField warFileField = dialog.getFormField("War File");
        // The dialog state is set only when the field is a FileFormField; other field types are
        // left unchanged.
        if (warFileField instanceof FileFormField) {
            ((FileFormField) warFileField).setDialogState(1);
        }

        if (dialog.show()) {
            // The original composite flag and shadow password are kept so the finally block can
            // put them back after the save.
            boolean composite = target.isComposite();
            target.setComposite(false);
            String shadowPassword = target.getSettings().getString(ProjectSettings.SHADOW_PASSWORD, null);
            // Clearing the shadow password before saveIn means the temporary copy is written with
            // that setting unset.
            target.getSettings().setString(ProjectSettings.SHADOW_PASSWORD, null);

            File tmpDir = new File(System.getProperty("java.io.tmpdir"));
            // The path is java.io.tmpdir plus the project name and "-project.xml". For example, a
            // project named Shop is saved as Shop-project.xml in that folder.
            File projectFile = new File(tmpDir, target.getName() + "-project.xml");

            target.beforeSave();
            try {
                // A non-SUCCESS status ends the action with no WAR built, just as an exception
                // does. In both cases the finally block still restores the two settings.
                if (target.saveIn(projectFile) != SaveStatus.SUCCESS) {
                    UISupport.showErrorMessage("Failed to save project [" + target.getName() + "]");
                    return;
                }
            } catch (Exception e) {
                // A failed save is logged and reported, and no WAR is built.
                log.error(e.getMessage(), e);
                UISupport.showErrorMessage("Failed to save project: " + e.getMessage());
                return;
            } finally {
                target.setComposite(composite);
                target.getSettings().setString(ProjectSettings.SHADOW_PASSWORD, shadowPassword);
            }

            // When Include Global Settings is off, an empty string is passed instead of the
            // settings path.
            new MockAsWarPro(projectFile.getPath(),
                    dialog.getBooleanValue("Include Global Settings") ? settingsField.getValue() : "",
                    warDirField.getValue(), warFileField.getValue(), dialog.getBooleanValue("Include External Jar Files"),
                    dialog.getBooleanValue("Include Actions"), dialog.getBooleanValue("Include Listeners"),
                    dialog.getValue("MockService Endpoint"), dialog.getBooleanValue(MockAsWarDialog.SCRIPT_LIBS),
                    target.getSettings().getString(MockAsWarDialog.SCRIPT_LIBS, null), dialog.getBooleanValue("WebUI"), target)
                    .createMockAsWarArchive();

            // Both events fire for one export when the project has both REST and SOAP virts.
            if (target.getRestMockServiceCount() > 0) {
                Analytics.trackAction(ReadyApiActions.DEPLOY_REST_MOCK_AS_WAR);
            }

            if (target.getMockServiceCount() > 0) {
                Analytics.trackAction(ReadyApiActions.DEPLOY_SOAP_MOCK_AS_WAR);
            }
        }
    }

    @AForm(description = "Configure what to include in generated WAR", name = "Save Project as WAR", helpUrl = "/servicev/running/deploy-in-war-format.html")
    protected static interface MockAsWarDialog extends com.eviware.soapui.actions.MockAsWarAction.MockAsWarDialog {


        /**
         * Adds a Script Library checkbox to the inherited dialog fields. Its constant is both the
         * field label and the project settings key from which the library path is read.
         */
        @AField(description = "Include Script Library", name = "Script Library", type = AField.AFieldType.BOOLEAN)
        public final static String SCRIPT_LIBS = "Script Library";
    }

}
