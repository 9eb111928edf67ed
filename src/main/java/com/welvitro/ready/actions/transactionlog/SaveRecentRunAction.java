/*
 * Archives the selected recent test run. Each selection message replaces the owner and target, and
 * perform asks the LatestRunsProvider to keep that run permanently once both are set.
 */
package com.welvitro.ready.actions.transactionlog;

import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.ReadyApiEventHandler;

import net.engio.mbassy.listener.Handler;

@SuppressWarnings("serial")
@ReadyApiEventHandler
public class SaveRecentRunAction extends AbstractSoapUIAction<ModelItem> {
	
	private LatestRunsProvider runsProvider;
	private ModelItem owner;
	private TestRun target;

	@Inject
	public SaveRecentRunAction(LatestRunsProvider runsProvider) {
		super("Save", "Archives selected recent test run");
		
		this.runsProvider = runsProvider;
	}

	@Override
	public void perform(ModelItem arg0, Object arg1) {
		// The action never calls setEnabled, so this guard is what keeps an incomplete selection
		// from reaching the provider.
		if (owner == null || target == null) {
			return;
		}
		runsProvider.saveForever(owner.getId(), target.getExecutionId());
	}
	
	@Handler
	public void handleTestRunSelectionMessage( TestRunSelectionMessage message ) {
		// Both values are stored as given, including null, so after an incomplete selection
		// perform does nothing.
		this.owner = message.getOwner();
		this.target = message.getTarget();
	}
}
