/*
 * Turns a chosen set of discovered requests into REST services in a project by running a
 * ModelBuilder worker under a progress dialog, optionally also adding them to a test case picked
 * from the project. After a run that was not cancelled it selects the project and any target test
 * case. It then shows a success message with a "Close REST Discovery" checkbox, saves that choice
 * as a global setting and returns it to the caller.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.SoapUIActions;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.support.AbstractAddToTestCaseAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.XProgressDialog;

import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class RestDiscoveryFilterController
{
	private ModelBuilder modelBuilder;
	private WsdlProject project;

	public RestDiscoveryFilterController( ModelBuilder modelBuilder, WsdlProject project )
	{
		this.modelBuilder = modelBuilder;
		this.project = project;
	}

	/**
	 * Returns false if the worker was cancelled or failed. Otherwise returns whether the user left "Close
	 * REST Discovery" ticked. The progress dialog is sized by the number of requests.
	 */
	public boolean generateServices( Map<DiscoveredRequest, Object> requests, boolean addToExifingTestCase )
	{
		// The progress total is the request count, so three requests give a three-step bar.
		XProgressDialog progressDialog = UISupport.getDialogs().createProgressDialog( "Generating services",
				requests.size(), null, true );
		progressDialog.setDeterminate();
		ModelBuilder.ServicesCreatorWorker worker = this.modelBuilder.generateServicesCreatorWorker( project, requests );
		WsdlTestCase targetTestCase = null;
		// The target test case is resolved before the run so the worker can add to it; analytics
		// records which of the two generation actions was taken.
		if( addToExifingTestCase )
		{
			Analytics.trackAction( SoapUIActions.GENERATE_TEST_SUITE_FROM_REST_DISCOVERY.getActionName() );
			targetTestCase = AbstractAddToTestCaseAction.getTargetTestCase( project );
			worker.setTargetTestCase( targetTestCase );
		}
		else
		{
			Analytics.trackAction( SoapUIActions.GENERATE_REST_REQ_FROM_REST_DISCOVERY.getActionName() );
		}

		try
		{
			progressDialog.run( worker );
		}
		catch( Exception e )
		{
			// Errors are logged and not rethrown. No success dialog is shown after an error.
			SoapUI.logError( e );
			return false;
		}

		if( !worker.isCancelled() )
		{
			UISupport.select( project );
			if( targetTestCase != null )
			{
				UISupport.selectAndShow( targetTestCase );
			}

			JPanel panel = new JPanel();
			panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );
			panel.add( new JLabel( "REST resources have been added to the project [" + project.getName() + "]." ) );
			panel.add( Box.createVerticalStrut( 5 ) );
			JCheckBox closeCheckBox = new JCheckBox( "Close REST Discovery" );
			// Defaults to ticked when the setting has never been saved.
			closeCheckBox.setSelected( SoapUI.getSettings().getBoolean( "CloseDiscoveryWindowAfterGeneration", true ) );
			panel.add( closeCheckBox );

			JOptionPane.showMessageDialog( SoapUI.getFrame(), panel, "Success", JOptionPane.INFORMATION_MESSAGE );
			// Saved after the dialog closes, so the next success message opens with the user's
			// last choice.
			SoapUI.getSettings().setBoolean( "CloseDiscoveryWindowAfterGeneration", closeCheckBox.isSelected() );
			return closeCheckBox.isSelected();
		}
		// Reached only when the worker was cancelled, so this always returns false.
		return !worker.isCancelled();
	}

	public ModelBuilder getModelBuilder()
	{
		return modelBuilder;
	}
}
