/*
 * Marks a test run as the baseline of its owner. One handler takes a complete selection message,
 * stores the owner and target and enables the action. The other handles a stopped run: when test
 * history is on and the database schema is compatible, it points the pair at the latest run of the
 * project, test suite, test case or security test that stopped. perform sends the owner id and
 * execution id to saveAsBaseline, so whichever message arrived last decides which run becomes the
 * baseline.
 */
package com.welvitro.ready.actions.transactionlog;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.db.init.SchemaVersionChecker;
import com.welvitro.ready.history.TestRunStoppedMessage;

import net.engio.mbassy.listener.Handler;

@SuppressWarnings( "serial" )
@ReadyApiEventHandler
public class SetAsBaseLineAction extends AbstractSoapUIAction<ModelItem>
{
	private LatestRunsProvider runsProvider;
	private SchemaVersionChecker schemaChecker;
	private ModelItem owner;
	private TestRun target;

	@Inject
	public SetAsBaseLineAction( LatestRunsProvider runsProvider, SchemaVersionChecker schemaChecker )
	{
		super( "Baseline", "Set the selected run as baseline run" );
		this.runsProvider = runsProvider;
		this.schemaChecker = schemaChecker;
		// Only a complete selection message enables the action; the stopped-run handler never
		// changes the enabled state.
		setEnabled( false );
	}

	@Override
	public void perform( ModelItem arg0, Object arg1 )
	{
		runsProvider.saveAsBaseline( owner.getId(), target.getExecutionId() );
	}

	@Handler
	public void handleTestRunSelectionMessage( TestRunSelectionMessage message )
	{
		// An incomplete selection keeps the previous pair and enabled state.
		if( message.getOwner() == null || message.getTarget() == null )
		{
			return;
		}
		this.owner = message.getOwner();
		this.target = message.getTarget();
		setEnabled( true );
	}

	@Handler
	public void handleTestRunStoppedMessage( TestRunStoppedMessage message )
	{
		// With test history disabled, stopped runs leave the owner and target unchanged.
		if( TestHistory.isDisabled() )
		{
			return;
		}

		// The same holds when the database schema is incompatible.
		if( !schemaChecker.isCompatibleWithSchema() )
		{
			return;
		}

		// The owner is replaced only when it is one of the four types; otherwise the owner and
		// the target remain the previous ones.
		ModelItem newOwner = message.getOwner();
		if( !ModelSupport.isOneOf( newOwner, WsdlProject.class ) && !ModelSupport.isOneOf( newOwner, WsdlTestSuite.class )
				&& !ModelSupport.isOneOf( newOwner, WsdlTestCase.class ) && !ModelSupport.isOneOf( newOwner, SecurityTest.class ) )
		{
			return;
		}
		owner = newOwner;
		// The guard above uses the same four checks, so exactly one branch of this else-if chain
		// runs; its cast picks the matching getLatestRun overload.
		if( ModelSupport.isOneOf( owner, WsdlProject.class ) )
		{
			target = runsProvider.getLatestRun( ( WsdlProject )owner );
		}
		else if( ModelSupport.isOneOf( owner, WsdlTestSuite.class ) )
		{
			target = runsProvider.getLatestRun( ( WsdlTestSuite )owner );
		}
		else if( ModelSupport.isOneOf( owner, WsdlTestCase.class ) )
		{
			target = runsProvider.getLatestRun( ( WsdlTestCase )owner );
		}
		else if( ModelSupport.isOneOf( owner, SecurityTest.class ) )
		{
			target = runsProvider.getLatestRun( ( SecurityTest )owner );
		}
	}
}
