/*
 * Deletes a test run chosen in the transaction log. A TestRunSelectionMessage that has both an
 * owner and a target stores that pair and enables the action, and perform asks for confirmation
 * before passing the owner id and the run's execution id to the LatestRunsProvider.
 */
package com.welvitro.ready.actions.transactionlog;

import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.ReadyApiEventHandler;

import net.engio.mbassy.listener.Handler;

@SuppressWarnings("serial")
@ReadyApiEventHandler
public class DeleteTestRunAction extends AbstractSoapUIAction<ModelItem> {

	private ModelItem owner;
	private TestRun target;
	private LatestRunsProvider runsProvider;

	@Inject
	public DeleteTestRunAction(LatestRunsProvider runsProvider) {
		super("Delete", "Deletes the selected run");
		
		this.runsProvider = runsProvider;
		
		// Starting disabled keeps perform from running before an owner and a target have been
		// stored.
		setEnabled(false);
	}

	@Override
	public void perform(ModelItem arg0, Object arg1) {
		if (UISupport.confirm( "Are you sure you want to delete this run?", "Confirm Deletion" ))
		{
			runsProvider.deleteTestRun( owner.getId(), target.getExecutionId());
		}
	}
	
	@Handler
	public void handleTestRunSelectionMessage( TestRunSelectionMessage message ) {
		// An incomplete selection is ignored, keeping the previous pair and the enabled state;
		// nothing here disables the action again.
		if (message.getOwner() == null || message.getTarget() == null) {
			return;
		}
		
		this.owner = message.getOwner();
		this.target = message.getTarget();
		
		setEnabled(true);
	}
}
