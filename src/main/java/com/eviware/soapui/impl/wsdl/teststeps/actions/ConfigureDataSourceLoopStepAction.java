/*
 * Lets the user choose, for a DataSourceLoop step, which DataSource step it checks and which step
 * it loops to. perform scans the owning test case and stops with an error if the case has no
 * DataSource step. Otherwise it fills a reusable dialog described by Form with the choices and the
 * step's current values, and writes the selections back only when the dialog is confirmed.
 */
package com.eviware.soapui.impl.wsdl.teststeps.actions;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceLoopTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

import java.util.ArrayList;
import java.util.List;

public class ConfigureDataSourceLoopStepAction extends AbstractSoapUIAction<WsdlDataSourceLoopTestStep> {

    /**
     * Built on first use and then kept, so later calls reuse it with freshly set options.
     */
    private XFormDialog dialog;

    public ConfigureDataSourceLoopStepAction() {
        super("Configure", "Configures this DataSourceLoop Step");
    }

    public void perform(WsdlDataSourceLoopTestStep step, Object o) {
        List<String> dataSourceSteps = new ArrayList<String>();
        // Only WsdlDataSourceTestStep instances qualify as loop sources, and their names become
        // the dialog options.
        for (int c = 0; c < step.getTestCase().getTestStepCount(); c++) {
            if (step.getTestCase().getTestStepAt(c) instanceof WsdlDataSourceTestStep) {
                dataSourceSteps.add(step.getTestCase().getTestStepAt(c).getName());
            }
        }
        if (dataSourceSteps.isEmpty()) {
            UISupport.showErrorMessage("Missing DataSource step to loop back to");
            return;
        }

        if (dialog == null) {
            dialog = ADialogBuilder.buildDialog(Form.class);
        }

        List<String> steps = new ArrayList<String>();
        // Any step except this loop step itself may be the target, whether it comes before or
        // after it.
        for (int c = 0; c < step.getTestCase().getTestStepCount(); c++) {
            if (step.getTestCase().getTestStepAt(c) != step) {
                steps.add(step.getTestCase().getTestStepAt(c).getName());
            }
        }

        dialog.setOptions(Form.DATASOURCE_STEP, dataSourceSteps.toArray());
        dialog.setOptions(Form.TARGET_STEP, steps.toArray());
        // Preselects the choices the step currently stores.
        dialog.setValue(Form.DATASOURCE_STEP, step.getDataSourceStep());
        dialog.setValue(Form.TARGET_STEP, step.getTargetStep());

        // Cancelling leaves the step unchanged.
        if (dialog.show()) {
            step.setDataSourceStep(dialog.getValue(Form.DATASOURCE_STEP));
            step.setTargetStep(dialog.getValue(Form.TARGET_STEP));
        }
    }

    @AForm(description = "Set options for this DataSourceLoop Step", name = "Configure DataSourceLoop", helpUrl = "http://www.docs.example/functional/datasourceloopstep.html", icon = "/preferences-system.png")
    public interface Form {
        @AField(name = "DataSource Step", description = "The DataSource Step to check for more data", type = AField.AFieldType.ENUMERATION)
        public final static String DATASOURCE_STEP = "DataSource Step";

        @AField(name = "Target Step", description = "The Step to loop to if more data is available", type = AField.AFieldType.ENUMERATION)
        public final static String TARGET_STEP = "Target Step";
    }
}
