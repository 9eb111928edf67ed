/*
 * Edits a DataSource test step's run options through a dialog holding nine boolean flags plus the
 * start and end rows. Each call first passes the license gate, then copies the step's current
 * settings into a dialog that is built once and cached, shows it, and on confirmation writes every
 * field back through the step's setters. Cancelling the dialog leaves the step untouched.
 */
package com.eviware.soapui.impl.wsdl.actions.teststeps.datasource;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

public class DataSourceOptionsAction extends AbstractSoapUIAction<WsdlDataSourceTestStep> {
    public static final String SOAPUI_ACTION_ID = "DataSourceOptionsAction";
    /**
     * Built lazily on the first perform call from the Form annotations and reused afterwards, so
     * its contents must be reset from the target each time.
     */
    private XFormDialog dialog;

    public DataSourceOptionsAction() {
        super("Options", "Sets options for this DataSource");
    }

    @Override
    public void perform(WsdlDataSourceTestStep target, Object param) {
        // Proceeds when license data is present and unexpired; otherwise a false return from the
        // license prompt aborts before the dialog is built or shown.
        if (!(SoapUIPro.getLicenseData() != null && !SoapUIPro.getLicenseData().isExpired())) {
            if (!EnterMissingLicenseAction.perform()) return;
        }


        if (dialog == null) {
            dialog = ADialogBuilder.buildDialog(Form.class);
        }

        dialog.setBooleanValue(Form.SHARED, target.isShared());
        dialog.setBooleanValue(Form.RESTARTSHARED, target.isRestartShared());
        dialog.setBooleanValue(Form.RESTARTONRUN, target.isRestartOnRun());
        dialog.setBooleanValue(Form.PRELOAD, target.isPreload());
        dialog.setBooleanValue(Form.FAIL_ON_EMPTY, target.isFailOnEmpty());
        dialog.setBooleanValue(Form.GOTO_LOOP_ON_EMPTY, target.isGotoLoopOnEmpty());
        dialog.setBooleanValue(Form.TRIM, target.isTrimValues());
        dialog.setBooleanValue(Form.ENTITIZE, target.isEntitizeValues());
        dialog.setBooleanValue(Form.EXPAND, target.isExpandProperties());

        // Row bounds go through setValue rather than setBooleanValue because Form declares them as
        // INT fields.
        dialog.setValue(Form.START_ROW, target.getStartRow());
        dialog.setValue(Form.END_ROW, target.getEndRow());

        if (dialog.show()) {
            // If any setter throws NumberFormatException, the catch below ends the write-back
            // without a message: setters earlier in this list keep their effect and later ones are
            // skipped, so a failure in setStartRow leaves End Row, Trim, Entitize and Expand
            // unchanged.
            try {
                target.setShared(dialog.getBooleanValue(Form.SHARED));
                target.setRestartShared(dialog.getBooleanValue(Form.RESTARTSHARED));
                target.setRestartOnRun(dialog.getBooleanValue(Form.RESTARTONRUN));
                target.setPreload(dialog.getBooleanValue(Form.PRELOAD));
                target.setFailOnEmpty(dialog.getBooleanValue(Form.FAIL_ON_EMPTY));
                target.setGotoLoopOnEmpty(dialog.getBooleanValue(Form.GOTO_LOOP_ON_EMPTY));
                target.setStartRow(dialog.getValue(Form.START_ROW));
                target.setEndRow(dialog.getValue(Form.END_ROW));
                target.setTrimValues(dialog.getBooleanValue(Form.TRIM));
                target.setEntitizeValues(dialog.getBooleanValue(Form.ENTITIZE));
                target.setExpandProperties(dialog.getBooleanValue(Form.EXPAND));
            } catch (NumberFormatException e) {
            }
        }
    }

    @AForm(name = "DataSource Options", description = "Set options for this DataSource", helpUrl = "http://www.soapui.org/Data-Driven-Testing/datasources.html", icon = "/preferences-system.png")
    private interface Form {
        @AField(name = "Shared", description = "Sets to share this DataSource between running threads during a LoadTest", type = AField.AFieldType.BOOLEAN)
        public final static String SHARED = "Shared";

        @AField(name = "Restart Shared", description = "Restarts shared DataSources during LoadTests", type = AField.AFieldType.BOOLEAN)
        public final static String RESTARTSHARED = "Restart Shared";

        @AField(name = "Restart On Run", description = "Restarts DataSource when step is run", type = AField.AFieldType.BOOLEAN)
        public final static String RESTARTONRUN = "Restart On Run";

        @AField(name = "Preload", description = "Preloads available data if possible", type = AField.AFieldType.BOOLEAN)
        public final static String PRELOAD = "Preload";

        @AField(name = "Fail on Empty", description = "Fails this DataSource if no data is available", type = AField.AFieldType.BOOLEAN)
        public final static String FAIL_ON_EMPTY = "Fail on Empty";

        @AField(name = "Goto Loop on Empty", description = "Jumps to a corresponding DataSource Loop step when there is no data", type = AField.AFieldType.BOOLEAN)
        public final static String GOTO_LOOP_ON_EMPTY = "Goto Loop on Empty";

        /**
         * Together with End Row this bounds the rows the step reads, both counted from 0 according
         * to the field descriptions.
         */
        @AField(name = "Start Row", description = "The row to start at (first row = 0 )", type = AField.AFieldType.INT)
        public final static String START_ROW = "Start Row";

        @AField(name = "End Row", description = "The last row to read (first row = 0 )", type = AField.AFieldType.INT)
        public final static String END_ROW = "End Row";

        @AField(name = "Trim", description = "Trims data values", type = AField.AFieldType.BOOLEAN)
        public final static String TRIM = "Trim";

        @AField(name = "Entitize", description = "Entitize data values", type = AField.AFieldType.BOOLEAN)
        public final static String ENTITIZE = "Entitize";

        @AField(name = "Expand", description = "Expand property-expansions in values", type = AField.AFieldType.BOOLEAN)
        public final static String EXPAND = "Expand";
    }

}
