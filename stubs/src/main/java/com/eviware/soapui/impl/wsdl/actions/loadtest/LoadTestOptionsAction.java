// Stand-in for the host framework's load test options dialog: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.loadtest;

import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

public class LoadTestOptionsAction extends AbstractSoapUIAction<WsdlLoadTest>
{
    public static final String SOAPUI_ACTION_ID = "LoadTestOptionsAction";

    public LoadTestOptionsAction()
    {
        super( SOAPUI_ACTION_ID, "Options", "Sets options for this LoadTest" );
    }

    public void perform( WsdlLoadTest target, Object param )
    {
        // This stub's dialog edits only three settings; SoapUI's own LoadTest options dialog
        // offers further ones.
        XFormDialog dialog = ADialogBuilder.buildDialog( Form.class );
        dialog.setIntValue( Form.START_DELAY, target.getStartDelay() );
        dialog.setBooleanValue( Form.RESET_STATISTICS, target.isResetStatisticsOnThreadCountChange() );
        dialog.setIntValue( Form.HISTORY_LIMIT, ( int )target.getHistoryLimit() );
        if( dialog.show() )
        {
            target.setStartDelay( dialog.getIntValue( Form.START_DELAY, target.getStartDelay() ) );
            target.setResetStatisticsOnThreadCountChange( dialog.getBooleanValue( Form.RESET_STATISTICS ) );
            target.setHistoryLimit( dialog.getIntValue( Form.HISTORY_LIMIT, ( int )target.getHistoryLimit() ) );
        }
    }

    @AForm( name = "LoadTest Options", description = "Set options for this LoadTest" )
    private interface Form
    {
        @AField( name = "Thread Startup Delay", description = "Delay between starting threads, in milliseconds", type = AField.AFieldType.INT )
        String START_DELAY = "Thread Startup Delay";

        @AField( name = "Reset Statistics", description = "Resets statistics when the number of threads changes", type = AField.AFieldType.BOOLEAN )
        String RESET_STATISTICS = "Reset Statistics";

        @AField( name = "Statistics History Limit", description = "Samples kept for the graphs (0 disables them, -1 keeps all)", type = AField.AFieldType.INT )
        String HISTORY_LIMIT = "Statistics History Limit";
    }
}
