/*
 * Copies one request's XML into chosen test request steps of the same project that use the very
 * same operation object, merging it with each step's current content according to the chosen mode.
 * perform first passes a license check, then builds the dialog once and reuses it on later calls.
 * It collects the matching steps under display labels and shows the dialog. For each selected
 * label it merges the content, optionally adds a disabled backup copy of the step, and writes the
 * new content. Finally it can open a panel listing every step it updated.
 */
package com.eviware.soapui.impl.wsdl.actions.request;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.components.ModelItemListDesktopPanel;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.xml.XmlUtils;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AField.AFieldType;
import com.eviware.x.form.support.AForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CopyRequestToTestRequestsAction extends AbstractSoapUIAction<WsdlRequest>
{
	public static final String SOAPUI_ACTION_ID = "CopyRequestToTestRequestsAction";
	/**
	 * Built on the first perform and reused afterwards; only the TestRequests options are reset
	 * each time, so Mode and the two checkboxes keep the user's last choices.
	 */
	private XFormDialog formDialog;

	@AForm( description = "Specify target TestRequests and options", name = "Copy to TestRequests", helpUrl = "http://www.soapui.org/requests.html#Copy_Requests", icon = "/applications-system.png" )
	protected interface Form
	{
		/**
		 * perform compares these values as exact strings; "Overwrite" matches neither check there,
		 * so the request content is written unchanged.
		 */
		@AField( name = "Mode", description = "Merge with existing requests instead of copy", type = AFieldType.ENUMERATION, values = {
				"Overwrite", "Update", "Keep Existing" } )
		public final static String MODE = "Mode";

		@AField( name = "TestRequests", description = "Select target TestRequests", type = AFieldType.MULTILIST )
		public final static String TEST_REQUESTS = "TestRequests";

		@AField( name = "Create Backups", description = "Create backups of updated requests", type = AFieldType.BOOLEAN )
		public final static String CREATE_BACKUPS = "Create Backups";

		@AField( name = "Open Requests", description = "Opens a list of updated requests", type = AFieldType.BOOLEAN )
		public final static String OPEN_REQUESTS = "Open Requests";
	}

	public CopyRequestToTestRequestsAction()
	{
		super("Copy to TestRequests", "Copies/Merges the contents of this request to all TestRequests with the same operation");
	}

	@SuppressWarnings( "unchecked" )
	public void perform( WsdlRequest target, Object param )
	{
		// && binds tighter than ||, so the action proceeds when license data exists and is not
		// expired, and otherwise only when EnterMissingLicenseAction.perform() returns true.
		if( SoapUIPro.getLicenseData() != null && !SoapUIPro.getLicenseData().isExpired() || EnterMissingLicenseAction.perform())
		{
			if( formDialog == null )
			{
				formDialog = ADialogBuilder.buildDialog( Form.class );
			}

			StringList options = new StringList();
			// Maps each label shown in the dialog back to its step, with labels of the form "step
			// (suite:case)", e.g. "Login (Smoke:Basic)"; two steps with the same label appear
			// twice in options but the map keeps only the later step.
			Map<String, WsdlTestRequestStep> testSteps = new HashMap<String, WsdlTestRequestStep>();
			WsdlProject project = target.getOperation().getInterface().getProject();
			for( TestSuite testSuite : project.getTestSuiteList() )
			{
				for( TestCase testCase : testSuite.getTestCaseList() )
				{
					for( WsdlTestRequestStep testStep : testCase.getTestStepsOfType( WsdlTestRequestStep.class ) )
					{
						// A reference comparison, so only steps whose test request holds the same
						// operation instance as this request are offered.
						if( testStep.getTestRequest().getOperation() == target.getOperation() )
						{
							String optionName = testStep.getName() + " (" + testSuite.getName() + ":"
									+ testCase.getName() + ")";
							options.add( optionName );
							testSteps.put( optionName, testStep );
						}
					}
				}
			}

			// With no candidates the dialog is never shown.
			if( options.isEmpty() )
			{
				UISupport.showErrorMessage( "There are no TestRequests to copy to" );
				return;
			}

			formDialog.setOptions( Form.TEST_REQUESTS, options.toArray() );
			if( formDialog.show() )
			{
				Object[] selectedTestRequests = ((XFormOptionsField)formDialog.getFormField( Form.TEST_REQUESTS ))
						.getSelectedOptions();
				if( selectedTestRequests.length == 0 )
				{
					UISupport.showErrorMessage( "No TestRequests have been selected" );
					return;
				}

				List<WsdlTestRequestStep> updatedTestSteps = new ArrayList<WsdlTestRequestStep>();
				for( Object option : selectedTestRequests )
				{
					// Re-read on every pass because the merge modes reassign sourceXml, so each
					// target starts from this request's unmodified content.
					String sourceXml = target.getRequestContent();
					WsdlTestRequestStep testStep = testSteps.get( option );
					WsdlTestRequest testRequest = testStep.getTestRequest();

					// "Update" passes the new content first and the step's existing content second
					// to XmlUtils.transferValues; "Keep Existing" swaps the two arguments.
					if( formDialog.getValue( Form.MODE ).equals( "Update" ) )
					{
						sourceXml = XmlUtils.transferValues( sourceXml, testRequest.getRequestContent() );
					}
					else if( formDialog.getValue( Form.MODE ).equals( "Keep Existing" ) )
					{
						sourceXml = XmlUtils.transferValues( testRequest.getRequestContent(), sourceXml );
					}

					// The backup is imported before setRequestContent, so it keeps the step's old
					// content; it is named "Backup of [name]" in the same test case and marked
					// disabled.
					if( formDialog.getBooleanValue( Form.CREATE_BACKUPS ) )
					{
						WsdlTestStep backupStep = testStep.getTestCase().importTestStep( testStep,
								"Backup of [" + testStep.getName() + "]", -1, true );
						backupStep.setDisabled( true );
					}

					testRequest.setRequestContent( sourceXml );
					updatedTestSteps.add( testStep );
				}

				// The count is the number of selected labels, which equals the number of steps
				// written.
				UISupport.showInfoMessage( "Request copied to " + selectedTestRequests.length + " TestRequests" );
				if( formDialog.getBooleanValue( Form.OPEN_REQUESTS ) )
				{
					// The steps are passed as a ModelItem array, which is the type
					// ModelItemListDesktopPanel takes.
					UISupport
							.showDesktopPanel( new ModelItemListDesktopPanel( "Updated TestRequests",
									"The following TestRequests where updated", updatedTestSteps
											.toArray( new ModelItem[updatedTestSteps.size()] ) ) );
				}
			}
		}


	}
}
