/*
 * Renames the selected test run. Selection messages store the owner and target and enable the
 * action when a target is present. perform prompts with the current name and passes the owner id,
 * execution id and new name to the LatestRunsProvider.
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
public class RenameTestRunAction extends AbstractSoapUIAction<ModelItem> {
	
	private LatestRunsProvider runsProvider;
	private ModelItem owner;
	private TestRun target;

	@Inject
	public RenameTestRunAction(LatestRunsProvider runsProvider) {
		super("Rename", "Rename the selected test run");
		
		this.runsProvider = runsProvider;
		
		// Disabled until a selection message supplies a target.
		setEnabled(false);
	}

	@Override
	public void perform(ModelItem arg0, Object arg1) {
		// Relies on a stored target, which the enabled state only allows after a selection message
		// has set one.
		String oldTitle = target.getModelItemName();
		String newTitle = UISupport.prompt( "Please enter new name:", "Rename Test Run", oldTitle );
		// Cancelling returns null, and null, an empty name or the unchanged name all end here
		// without calling the provider; a name of only spaces still goes through.
		if (newTitle == null || newTitle.equals("") || newTitle.equals(oldTitle)) {
			return;
		}
		runsProvider.renameTestRun( owner.getId(), target.getExecutionId(), newTitle);
	}
	
	@Handler
	public void handleTestRunSelectionMessage( TestRunSelectionMessage message ) {
		// Owner and target are stored as given, including null, and the action is enabled only
		// when there is a target.
		this.owner = message.getOwner();
		this.target = message.getTarget();
		
		setEnabled(this.target != null);
	}
}
