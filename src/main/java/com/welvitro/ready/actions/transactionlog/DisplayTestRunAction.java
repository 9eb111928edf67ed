/*
 * Opens the selected test run in the transaction log. Each selection message replaces the owner
 * and target, and the action is enabled only while a target is set. perform opens the owner's
 * desktop panel in the Secure module for a security test and in the SoapUI NG module otherwise,
 * then, if that panel is a TransactionLogPanel, asks it to show the run. As a TargetProvider it
 * offers the context model item only when the action would be enabled for it.
 */
package com.welvitro.ready.actions.transactionlog;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.action.swing.TargetProvider;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.history.TransactionLogPanel;
import com.welvitro.ready.ui.ContextModelItemProvider;

import net.engio.mbassy.listener.Handler;

@SuppressWarnings("serial")
@ReadyApiEventHandler
public class DisplayTestRunAction extends AbstractSoapUIAction<ModelItem> implements TargetProvider<ModelItem> {
    public static final String SOAPUI_ACTION_ID = "DisplayTestRunAction";

    private ModelItem owner;
    private TestRun target;
    /**
     * Supplies the current context ModelItem that getTargetModelItem checks and returns.
     */
    private ContextModelItemProvider<ModelItem> contextProvider = new ContextModelItemProvider<>( ModelItem.class );

    public DisplayTestRunAction()
    {
        super("Show Test Run", "Displays recent test run in transaction log");
    }

    @Override
    public void perform( ModelItem arg0, Object arg1 )
    {
        showInTransactionLog();
    }

    private void showInTransactionLog()
    {
        // SoapUI NG is the default; only a SecurityTest owner switches to the Secure module.
        String moduleType = ModuleType.SOAPUI_NG.getId();
        if( owner instanceof SecurityTest ) {
            moduleType =  ModuleType.SECURE.getId();
        }

        DesktopPanel desktopPanel = UISupport.selectAndShow( owner, moduleType );
        // Any other panel type is left as opened, without showing the run.
        if( desktopPanel instanceof TransactionLogPanel ) {
            ((TransactionLogPanel)desktopPanel).showTransactionLog( target, owner);
        }
    }

    @Handler
    public void handleTestRunSelectionMessage( TestRunSelectionMessage message ) {
        // Null owners and targets are stored as given, and a null target disables the action.
        this.owner = message.getOwner();
        this.target = message.getTarget();

        setEnabled( target != null );
    }

    @Override
    public boolean shouldBeEnabledFor( ModelItem modelItem )
    {
        // Both the superclass check and a stored target are required.
        if( super.shouldBeEnabledFor( modelItem ) && target != null)
        {
            return true;
        }

        return false;
    }

    @Override
    public ModelItem getTargetModelItem()
    {
        // Returns null instead of the context item whenever the action would be disabled for it.
        return shouldBeEnabledFor( contextProvider.getTargetModelItem() ) ? contextProvider.getTargetModelItem() : null;
    }
}
