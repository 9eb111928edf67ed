// Stand-in for the host framework's security test options dialog: written from this project's callers.
package com.eviware.soapui.security.actions;

import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

public class SecurityTestOptionsAction extends AbstractSoapUIAction<SecurityTest>
{
    public static final String SOAPUI_ACTION_ID = "SecurityTestOptionsAction";

    public SecurityTestOptionsAction()
    {
        super( SOAPUI_ACTION_ID, "Options", "Sets options for this SecurityTest" );
    }

    public void perform( SecurityTest target, Object param )
    {
        XFormDialog dialog = ADialogBuilder.buildDialog( Form.class );
        dialog.setBooleanValue( Form.SKIP_DATASOURCE_LOOPS, target.getSkipDataSourceLoops() );
        if( dialog.show() )
            target.setSkipDataSourceLoops( dialog.getBooleanValue( Form.SKIP_DATASOURCE_LOOPS ) );
    }

    @AForm( name = "SecurityTest Options", description = "Set options for this SecurityTest" )
    private interface Form
    {
        @AField( name = "Skip DataSource Loops", description = "Runs no security scans for DataSource Loop steps", type = AField.AFieldType.BOOLEAN )
        String SKIP_DATASOURCE_LOOPS = "Skip DataSource Loops";
    }
}
