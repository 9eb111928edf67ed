/*
 * Builds configuration dialogs for security checks using Pro variants, where the dialog wraps the
 * given check and the parameter table is built from the check's parameters and its test step's
 * properties.
 */
package com.eviware.soapui.security.ui;

import com.eviware.soapui.model.security.SecurityCheck;
import com.eviware.soapui.model.security.SecurityParametersTableModel;
import com.eviware.soapui.security.check.AbstractSecurityCheckWithProperties;
import com.eviware.x.form.XFormField;

public class ProSecurityConfigurationDialogBuilder extends SecurityConfigurationDialogBuilder {

    public SecurityConfigurationDialog buildSecurityCheckConfigurationDialog(SecurityCheck securityCheck) {
        return new ProSecurityConfigurationDialog(securityCheck);
    }

    protected void addParameterTable(SecurityCheck securityCheck, XFormField tableField) {
        // Requires an AbstractSecurityCheckWithProperties, since any other check type makes the
        // cast throw ClassCastException.
        SecurityParametersTableModel pathsModel = new SecurityParametersTableModel(
                ((AbstractSecurityCheckWithProperties) securityCheck).getParameterHolder());
        ProSecurityCheckedParametersTable table = new ProSecurityCheckedParametersTable(pathsModel, securityCheck
                .getTestStep().getProperties(), ((AbstractSecurityCheckWithProperties) securityCheck));
        // Installs the table into the form field under its component property.
        tableField.setProperty("component", table);
    }

}
