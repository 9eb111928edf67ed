/*
 * Shows a one-field options dialog for a DataSink test step and writes the Shared flag back to the
 * step when the dialog is confirmed. A license check gates the dialog, which is built once per
 * action instance and refilled from the step on every call.
 */
package com.eviware.soapui.impl.wsdl.actions.teststeps.datasink;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

public class DataSinkOptionsAction extends AbstractSoapUIAction<WsdlDataSinkTestStep> {
    public static final String SOAPUI_ACTION_ID = "DataSinkOptionsAction";
    private XFormDialog dialog;

    public DataSinkOptionsAction() {
        super("Options", "Sets options for this DataSink");
    }

    @Override
    public void perform(WsdlDataSinkTestStep target, Object param) {
        // Continues only when license data exists and has not expired; otherwise the
        // missing-license prompt runs, and a false result from it ends the action before any
        // dialog work.
        if (!(SoapUIPro.getLicenseData() != null && !SoapUIPro.getLicenseData().isExpired())) {
            if (!EnterMissingLicenseAction.perform()) return;
        }

        if (dialog == null) {
            dialog = ADialogBuilder.buildDialog(Form.class);
        }

        // Refreshed on every call because the cached dialog still holds the value of whichever
        // step it last showed.
        dialog.setBooleanValue(Form.SHARED, target.isShared());

        if (dialog.show()) {
            try {
                target.setShared(dialog.getBooleanValue(Form.SHARED));
            } catch (NumberFormatException e) {
            }
        }
    }

    @AForm(name = "DataSink Options", description = "Set options for this DataSink", helpUrl = "http://www.soapui.org/Data-Driven-Testing/datasinks.html", icon = "/preferences-system.png")
    private interface Form {
        @AField(name = "Shared", description = "Sets to share this DataSink between running threads during a LoadTest", type = AField.AFieldType.BOOLEAN)
        public final static String SHARED = "Shared";
    }

}
