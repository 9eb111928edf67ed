// Stand-in for the host framework's security check configuration dialog builder: written from this project's callers.
package com.eviware.soapui.security.ui;

import com.eviware.soapui.model.security.SecurityCheck;
import com.eviware.soapui.security.check.AbstractSecurityCheckWithProperties;
import com.eviware.x.form.XFormField;

public class SecurityConfigurationDialogBuilder
{
    public SecurityConfigurationDialog buildSecurityCheckConfigurationDialog( SecurityCheck securityCheck )
    {
        return new SecurityConfigurationDialog( securityCheck );
    }

    // Puts the parameter table of the check into the given form field.
    protected void addParameterTable( SecurityCheck securityCheck, XFormField tableField )
    {
        if( securityCheck instanceof AbstractSecurityCheckWithProperties )
            tableField.setProperty( "component", new javax.swing.JScrollPane( new javax.swing.JTable(
                    new com.eviware.soapui.model.security.SecurityParametersTableModel(
                            ( ( AbstractSecurityCheckWithProperties )securityCheck ).getParameterHolder() ) ) ) );
    }
}
