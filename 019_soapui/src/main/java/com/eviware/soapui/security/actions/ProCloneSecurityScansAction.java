/*
 * Shows a Swing dialog that copies chosen security scans of one source test step into chosen test
 * steps of a target project, test suite, test case and security test. createCloneScanDialog builds
 * the form from the annotated Form interface. It fills the target lists from the source step's own
 * test case and adds listeners so that picking a project, suite or case refills the lists below
 * it. performClone reads the choices, resolves the names through the workspace and imports each
 * selected scan into each selected target step. setTestStep must be called before actionPerformed,
 * because building the dialog reads testStep and its test case.
 */
package com.eviware.soapui.security.actions;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.scan.AbstractSecurityScan;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AField.AFieldType;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.support.XFormMultiSelectList;
import com.eviware.x.impl.swing.JFormDialog;
import com.eviware.x.impl.swing.SwingXFormDialog;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ProCloneSecurityScansAction extends AbstractAction
{
	/**
	 * Replaced by createCloneScanDialog each time the action fires and read by performClone, so
	 * performClone can only run after a dialog has been built.
	 */
	private XFormDialog dialog;

	protected DefaultActionList actionList;
	/**
	 * Source step whose scans are offered; the indexes chosen in the SECURITYSCANS list are
	 * resolved against this step's id.
	 */
	private TestStep testStep;
	private SecurityTest securityTest;

	/**
	 * ADialogBuilder builds the dialog fields from these annotations, and each constant is the key
	 * passed to getValue, setOptions and getFormField.
	 */
	@AForm( name = "Clone SecurityScans", description = "Specify target Project/TestSuite/TestCase/Security Test(s)/Test Step(s) and select Security Scans to clone", icon = "/applications-system.png", helpUrl = "http://www.soapui.org/Security/security-scans-overview.html" )
	private interface Form
	{
		@AField( description = "The SecurityScans to clone", name = "SecurityScans", type = AFieldType.MULTILIST )
		public final static String SECURITYSCANS = "SecurityScans";
		@AField( description = "The target Project for the cloned SecurityScan(s)", name = "Target Project", type = AFieldType.ENUMERATION )
		public final static String TARGET_PROJECT = "Target Project";
		@AField( description = "The target TestSuite for the cloned SecurityScan(s)", name = "Target TestSuite", type = AFieldType.ENUMERATION )
		public final static String TARGET_TESTSUITE = "Target TestSuite";
		@AField( description = "The target TestCase for the cloned SecurityScan(s)", name = "Target TestCase", type = AFieldType.ENUMERATION )
		public final static String TARGET_TESTCASE = "Target TestCase";
		@AField( description = "The target SecurityTest for the cloned SecurityScan(s)", name = "Target SecurityTest", type = AFieldType.ENUMERATION )
		public final static String TARGET_SECURITYTEST = "Target SecurityTest";
		@AField( description = "The TestSteps to clone to", name = "Target TestSteps", type = AFieldType.MULTILIST )
		public final static String TARGET_TESTSTEPS = "Target TestSteps";
		@AField( description = "Overwrite existing security scans", name = "Overwrite", type = AFieldType.BOOLEAN )
		public final static String OVERWRITE = "Overwrite";
	}

	public ProCloneSecurityScansAction( SecurityTest securityTest )
	{
		super( "Clone SecurityScans" );
		putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/clone_sec_scan.gif" ) );
		putValue( Action.SHORT_DESCRIPTION, "Clones SecurityScan" );
		this.securityTest = securityTest;
		// Starts disabled, and nothing in this class enables it.
		setEnabled( false );
	}

	public void setTestStep( TestStep testStep )
	{
		this.testStep = testStep;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		// The dialog is built first, then shown only when valid license data exists; because &&
		// binds tighter than ||, EnterMissingLicenseAction.perform runs only when data is missing
		// or expired, and its result decides.
		XFormDialog d = createCloneScanDialog();
		if( SoapUIPro.getLicenseData() != null && !SoapUIPro.getLicenseData().isExpired()
				|| EnterMissingLicenseAction.perform() )
		{
			d.show();
		}
	}

	/**
	 * Keeps the case's step order; for steps A (securable), B (not), C (securable) the result is
	 * ["A", "C"], and an empty array when none qualify.
	 */
	private static String[] getSecurableStepNames( TestCase testCase )
	{
		List<TestStep> steps1 = testCase.getTestStepList();
		List<String> steps2 = new ArrayList<String>();
		for( TestStep testStep : steps1 )
		{
			if( AbstractSecurityScan.isSecurable( testStep ) )
				steps2.add( testStep.getName() );
		}

		String[] result = new String[steps2.size()];
		for( int c = 0; c < steps2.size(); c++ )
			result[c] = steps2.get( c );

		return result;
	}

	/**
	 * Returns the distinct target steps that received at least one scan; with displayMessages
	 * false the empty-selection cases return silently, which lets callers run it without popups.
	 */
	public List<ModelItem> performClone( boolean displayMessages )
	{
		List<ModelItem> updated = new ArrayList<ModelItem>();
		String targetProject = dialog.getValue( Form.TARGET_PROJECT );
		String targetTestSuite = dialog.getValue( Form.TARGET_TESTSUITE );
		String targetTestCase = dialog.getValue( Form.TARGET_TESTCASE );
		String targetSecurityTest = dialog.getValue( Form.TARGET_SECURITYTEST );
		String[] targetTestSteps = StringUtils.toStringArray( ( ( XFormMultiSelectList )dialog
				.getFormField( Form.TARGET_TESTSTEPS ) ).getSelectedOptions() );

		if( targetTestSteps.length == 0 )
		{
			if( displayMessages )
				UISupport.showErrorMessage( "No TestSteps selected.." );

			return updated;
		}

		// These are positions in the SECURITYSCANS options, which were filled from the source
		// step's scans in list order, and the loop below maps them back by position, so both lists
		// must keep the same order.
		int[] scans = ( ( XFormOptionsField )dialog.getFormField( Form.SECURITYSCANS ) ).getSelectedIndexes();

		if( scans.length == 0 )
		{
			if( displayMessages )
				UISupport.showErrorMessage( "No SecurityScans selected.." );

			return updated;
		}

		// Names are resolved one level at a time from the top, matching the cascade the field
		// listeners keep in the dialog.
		Workspace workspace = SoapUI.getWorkspace();
		Project targetProj = workspace.getProjectByName( targetProject );
		TestSuite targetSuite = targetProj.getTestSuiteByName( targetTestSuite );
		TestCase targetCase = targetSuite.getTestCaseByName( targetTestCase );
		SecurityTest targetSecTest = targetCase.getSecurityTestByName( targetSecurityTest );
		boolean overwrite = dialog.getBooleanValue( Form.OVERWRITE );

		for( String stepName : targetTestSteps )
		{
			TestStep targetStep = targetCase.getTestStepByName( stepName );
			// Every selected step is paired with every selected scan; 2 steps and 3 scans give up
			// to 6 imports, but the contains check lists each step at most once, so at most 2
			// entries.
			for( int i : scans )
			{
				SecurityScan scan = securityTest.getTestStepSecurityScanAt( testStep.getId(), i );
				if( targetSecTest.importSecurityScan( targetStep, scan, overwrite ) )
				{
					if( !updated.contains( targetStep ) )
						updated.add( targetStep );
				}
			}
		}

		return updated;
	}

	protected XFormDialog createCloneScanDialog()
	{
		// The inner actions are created before the dialog exists, so each receives the dialog
		// through setDialog right after it is built.
		actionList = new DefaultActionList();
		ProCloneSecurityScansAction.OkAction ok = new ProCloneSecurityScansAction.OkAction();
		actionList.addAction( ok, true );
		ProCloneSecurityScansAction.CancelAction cancel = new ProCloneSecurityScansAction.CancelAction();
		actionList.addAction( cancel );
		ProCloneSecurityScansAction.ApplyAction apply = new ProCloneSecurityScansAction.ApplyAction();
		actionList.addAction( apply );

		dialog = ADialogBuilder.buildDialog( Form.class, actionList, false );
		ok.setDialog( dialog );
		cancel.setDialog( dialog );
		apply.setDialog( dialog );

		// A new project selects its first suite and fills the case and security test lists from
		// that suite's first case; whenever a level has no entries, empty arrays clear every list
		// below it so no stale names remain.
		dialog.getFormField( Form.TARGET_PROJECT ).addFormFieldListener( new XFormFieldListener()
		{
			public void valueChanged( XFormField sourceField, String newValue, String oldValue )
			{
				Project project = SoapUI.getWorkspace().getProjectByName( newValue );
				String[] suiteNames = ModelSupport.getNames( project.getTestSuiteList() );
				dialog.setOptions( Form.TARGET_TESTSUITE, suiteNames );
				if( suiteNames.length > 0 )
				{
					dialog.setValue( Form.TARGET_TESTSUITE, suiteNames[0] );
					TestSuite targetSuite = project.getTestSuiteByName( suiteNames[0] );
					String[] targetCaseList = ModelSupport.getNames( targetSuite.getTestCaseList() );
					dialog.setOptions( Form.TARGET_TESTCASE, targetCaseList );

					if( targetCaseList.length > 0 )
					{
						TestCase targetCase = targetSuite.getTestCaseByName( targetCaseList[0] );
						String[] securityTests = ModelSupport.getNames( targetCase.getSecurityTestList() );
						dialog.setOptions( Form.TARGET_SECURITYTEST, securityTests );
						// Target steps are offered only when the case has a security test, since
						// performClone imports through the chosen security test.
						if( securityTests.length > 0 )
						{
							dialog.setOptions( Form.TARGET_TESTSTEPS, getSecurableStepNames( targetCase ) );
						}
						else
						{
							dialog.setOptions( Form.TARGET_TESTSTEPS, new String[0] );
						}
					}
					else
					{
						dialog.setOptions( Form.TARGET_SECURITYTEST, new String[0] );
						dialog.setOptions( Form.TARGET_TESTSTEPS, new String[0] );
					}
				}
				else
				{
					dialog.setOptions( Form.TARGET_TESTCASE, new String[0] );
					dialog.setOptions( Form.TARGET_SECURITYTEST, new String[0] );
					dialog.setOptions( Form.TARGET_TESTSTEPS, new String[0] );
				}
			}
		} );

		// Same cascade starting from the suite level, taking the project from the current dialog
		// value; it selects the first case of the new suite.
		dialog.getFormField( Form.TARGET_TESTSUITE ).addFormFieldListener( new XFormFieldListener()
		{
			public void valueChanged( XFormField sourceField, String newValue, String oldValue )
			{
				Project project = SoapUI.getWorkspace().getProjectByName( dialog
						.getValue( Form.TARGET_PROJECT ) );

				TestSuite targetSuite = project.getTestSuiteByName( newValue );

				String[] targetCaseList = ModelSupport.getNames( targetSuite.getTestCaseList() );
				dialog.setOptions( Form.TARGET_TESTCASE, targetCaseList );

				if( targetCaseList.length > 0 )
				{
					dialog.setValue( Form.TARGET_TESTCASE, targetCaseList[0] );
					TestCase targetCase = targetSuite.getTestCaseByName( targetCaseList[0] );
					String[] securityTests = ModelSupport.getNames( targetCase.getSecurityTestList() );
					dialog.setOptions( Form.TARGET_SECURITYTEST, securityTests );
					if( securityTests.length > 0 )
					{
						dialog.setOptions( Form.TARGET_TESTSTEPS, getSecurableStepNames( targetCase ) );
					}
					else
					{
						dialog.setOptions( Form.TARGET_TESTSTEPS, new String[0] );
					}
				}
				else
				{
					dialog.setOptions( Form.TARGET_SECURITYTEST, new String[0] );
					dialog.setOptions( Form.TARGET_TESTSTEPS, new String[0] );
				}
			}
		} );

		// Only the security test and step lists depend on the case, and both are cleared when the
		// case has no security tests.
		dialog.getFormField( Form.TARGET_TESTCASE ).addFormFieldListener( new XFormFieldListener()
		{
			public void valueChanged( XFormField sourceField, String newValue, String oldValue )
			{
				Project project = SoapUI.getWorkspace().getProjectByName( dialog
						.getValue( Form.TARGET_PROJECT ) );

				TestSuite targetSuite = project.getTestSuiteByName( dialog.getValue( Form.TARGET_TESTSUITE ) );
				TestCase targetCase = targetSuite.getTestCaseByName( newValue );

				String[] securityTests = ModelSupport.getNames( targetCase.getSecurityTestList() );
				if( securityTests.length > 0 )
				{
					dialog.setOptions( Form.TARGET_SECURITYTEST, securityTests );
					dialog.setOptions( Form.TARGET_TESTSTEPS, getSecurableStepNames( targetCase ) );
				}
				else
				{
					dialog.setOptions( Form.TARGET_SECURITYTEST, new String[0] );
					dialog.setOptions( Form.TARGET_TESTSTEPS, new String[0] );
				}
			}
		} );

		// Prefills the targets with the source step's own project, suite and case, so cloning into
		// sibling steps needs no navigation; the cast requires the source case to be a
		// WsdlTestCase.
		WsdlTestCase sourceTestCase = ( WsdlTestCase )testStep.getTestCase();
		WorkspaceImpl workspace = sourceTestCase.getTestSuite().getProject().getWorkspace();

		dialog.setOptions( Form.TARGET_PROJECT, ModelSupport.getNames( workspace.getOpenProjectList() ) );
		dialog.setValue( Form.TARGET_PROJECT, sourceTestCase.getTestSuite().getProject().getName() );
		dialog.setOptions( Form.TARGET_TESTSUITE, ModelSupport.getNames( sourceTestCase.getTestSuite().getProject()
				.getTestSuiteList() ) );
		dialog.setValue( Form.TARGET_TESTSUITE, sourceTestCase.getTestSuite().getName() );

		List<TestCase> testCaseList = sourceTestCase.getTestSuite().getTestCaseList();

		dialog.setOptions( Form.TARGET_TESTCASE, ModelSupport.getNames( testCaseList ) );
		dialog.setValue( Form.TARGET_TESTCASE, sourceTestCase.getName() );
		dialog.setOptions( Form.TARGET_TESTSTEPS, getSecurableStepNames( sourceTestCase ) );
		dialog.setOptions( Form.TARGET_SECURITYTEST, ModelSupport.getNames( sourceTestCase.getSecurityTestList() ) );

		// The source security test is looked up by name in the source case, and the scan names
		// shown come from the source step in that test.
		SecurityTest sourceTest = sourceTestCase.getSecurityTestByName( securityTest.getName() );

		String[] scans = ModelSupport.getNames( sourceTest.getTestStepSecurityScanByType( testStep.getId(),
				SecurityScan.class ) );

		dialog.setOptions( Form.SECURITYSCANS, scans );
		( ( JFormDialog )dialog ).getDialog().setResizable( false );

		return dialog;
	}

	/**
	 * Clones without closing the dialog, so several batches can be applied in turn.
	 */
	private class ApplyAction extends AbstractAction
	{
		private XFormDialog dialog;
		private ProCloneSecurityScansAction owner;

		public ApplyAction()
		{
			super( "Apply" );
			owner = ProCloneSecurityScansAction.this;
		}

		public void setDialog( XFormDialog dialog )
		{
			this.dialog = dialog;
		}

		@Override
		public void actionPerformed( ActionEvent arg0 )
		{
			// setDialog has not been called yet, so there is nothing to read.
			if( dialog == null )
				return;

			List<ModelItem> updated = owner.performClone( true );

			UISupport.showInfoMessage( "Updated " + updated.size() + " TestSteps" );

			// Selections are cleared only after a change, so a failed attempt keeps them for
			// another try.
			if( updated.size() > 0 )
			{
				( ( XFormMultiSelectList )dialog.getFormField( Form.TARGET_TESTSTEPS ) ).setSelectedOptions( new String[0] );
				( ( XFormMultiSelectList )dialog.getFormField( Form.SECURITYSCANS ) ).setSelectedOptions( new String[0] );
			}
		}
	}

	/**
	 * Marks the dialog result as cancelled before hiding it; no cloning happens.
	 */
	private class CancelAction extends AbstractAction
	{
		private XFormDialog dialog;

		public CancelAction()
		{
			super( "Cancel" );
		}

		public void setDialog( XFormDialog dialog )
		{
			this.dialog = dialog;
		}

		@Override
		public void actionPerformed( ActionEvent arg0 )
		{
			if( dialog != null )
			{
				SwingXFormDialog x = ( SwingXFormDialog )dialog;
				// 2 = cancel
				x.setReturnValue( 2 );
				dialog.setVisible( false );
			}
		}
	}

	/**
	 * Sets the OK result, clones, reports the count and then hides the dialog whatever the
	 * outcome, including when performClone returned early with an error.
	 */
	private class OkAction extends AbstractAction
	{
		private XFormDialog dialog;
		private ProCloneSecurityScansAction owner;

		public OkAction()
		{
			super( "OK" );
			owner = ProCloneSecurityScansAction.this;
		}

		public void setDialog( XFormDialog dialog )
		{
			this.dialog = dialog;
		}

		@Override
		public void actionPerformed( ActionEvent arg0 )
		{
			if( dialog != null )
			{
				SwingXFormDialog x = ( SwingXFormDialog )dialog;
				// 1 = ok
				x.setReturnValue( 1 );
				List<ModelItem> updated = owner.performClone( true );
				UISupport.showInfoMessage( "Updated " + updated.size() + " TestSteps" );
				dialog.setVisible( false );
			}
		}
	}
}
