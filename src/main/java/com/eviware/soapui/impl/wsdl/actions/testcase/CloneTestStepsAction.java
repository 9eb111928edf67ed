/*
 * Clones or moves chosen steps of a test case into one or more test cases of a chosen project and
 * suite, creating the project, suite or cases on demand. perform stores the source test case in a
 * field and passes a license check. On first use it builds the dialog with an Apply button and two
 * cascading listeners: picking a project refills the suite list, and picking a suite refills the
 * case list. Each call then resets the fields from the source case and runs cloneTestSteps on OK;
 * Apply runs the same method with the dialog still open. cloneTestSteps brings in missing
 * interfaces when the project differs, imports the steps into each confirmed case, and removes the
 * originals when moving.
 */
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AField.AFieldType;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.support.XFormMultiSelectList;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;

public class CloneTestStepsAction extends AbstractSoapUIAction<WsdlTestCase>
{
	/**
	 * Created on the first perform, together with its listeners and the Apply button; testCase is
	 * replaced on every perform, so the listeners and ApplyAction always work on the most recent
	 * source case.
	 */
	private XFormDialog formDialog;
	private WsdlTestCase testCase;

	@AForm( description = "Specify target Project/TestSuite/TestCase and select TestSteps to clone", name = "Clone TestSteps", helpUrl = "http://www.soapui.org/functional/testcases.html#Clone_TestSteps", icon = "/applications-system.png" )
	public interface Form
	{
		@AField( name = "Test Steps", description = "The TestSteps to clone", type = AFieldType.MULTILIST )
		public final static String TESTSTEPS = "Test Steps";

		@AField( name = "Target Project", description = "The target Project for the cloned TestStep(s)", type = AFieldType.ENUMERATION )
		public final static String PROJECT = "Target Project";

		@AField( name = "Target TestSuite", description = "The target TestSuite for the cloned TestStep(s)", type = AFieldType.ENUMERATION )
		public final static String TESTSUITE = "Target TestSuite";

		@AField( name = "Target TestCases", description = "The target TestCase for the cloned TestStep(s)", type = AFieldType.MULTILIST )
		public final static String TESTCASE = "Target TestCases";

		@AField( name = "Move instead", description = "Moves the selected TestStep(s) instead of copying", type = AFieldType.BOOLEAN )
		public final static String MOVE = "Move instead";
	}

	public CloneTestStepsAction()
	{
		super("Clone TestSteps", "Clones an arbitrary number of Test Steps in this TestCase");
	}

	public void perform( WsdlTestCase target, Object param )
	{
		testCase = target;

		if( SoapUIPro.getLicenseData() != null && !SoapUIPro.getLicenseData().isExpired() || EnterMissingLicenseAction.perform())
		{
			if( formDialog == null )
			{
				DefaultActionList actions = new DefaultActionList();
				actions.addAction( new ApplyAction() );
				formDialog = ADialogBuilder.buildDialog( Form.class, actions );

				formDialog.getFormField( Form.PROJECT ).addFormFieldListener( new XFormFieldListener()
				{
					public void valueChanged( XFormField sourceField, String newValue, String oldValue )
					{
						// "<Create New>" is the placeholder for an item that does not exist yet;
						// for a new project, the suite and case lists hold only that placeholder.
						if( newValue.equals( "<Create New>" ) )
						{
							formDialog.setOptions( Form.TESTSUITE, new String[] { "<Create New>" } );
							formDialog.setValue( Form.TESTSUITE, "<Create New>" );
						}
						else
						{
							Project project = SoapUI.getWorkspace().getProjectByName( newValue );
							String[] options = ModelSupport.getNames( project.getTestSuiteList(),
									new String[] { "<Create New>" } );
							formDialog.setOptions( Form.TESTSUITE, options );
							formDialog.setValue( Form.TESTSUITE, options[0] );

							// More than one option means the project has at least one suite, and
							// options[0] is looked up as a suite name to fill the case list.
							if( options.length > 1 )
							{
								TestSuite testSuite = project.getTestSuiteByName( options[0] );
								String[] cases = ModelSupport.getNames( testSuite.getTestCaseList(), new String[] { "<Create New>" } );
								formDialog.setOptions( Form.TESTCASE, cases );
								formDialog.setValue( Form.TESTCASE, cases[0] );
							}
							else
							{
								formDialog.setOptions( Form.TESTCASE, new String[] { "<Create New>" } );
								formDialog.setValue( Form.TESTCASE, "<Create New>" );
							}
						}
					}
				} );

				formDialog.getFormField( Form.TESTSUITE ).addFormFieldListener( new XFormFieldListener()
				{
					public void valueChanged( XFormField sourceField, String newValue, String oldValue )
					{
						if( newValue.equals( "<Create New>" ) )
						{
							formDialog.setOptions( Form.TESTCASE, new String[] { "<Create New>" } );
						}
						else
						{
							String project = formDialog.getValue( Form.PROJECT );
							Project workspaceProject = SoapUI.getWorkspace().getProjectByName( project );
							TestSuite testSuite = workspaceProject.getTestSuiteByName( newValue );
							// A suite name that is not found (including the placeholder) leaves
							// only "<Create New>" as a case option.
							String[] options = testSuite == null ? new String[] { "<Create New>" } :
							ModelSupport.getNames( testSuite.getTestCaseList(), new String[] { "<Create New>" } );
							formDialog.setOptions( Form.TESTCASE, options );
						}
					}
				} );
			}

			// Every call resets the form. The project list holds the open projects plus the
			// placeholder, with the source project and suite preselected, Move is cleared, and the
			// step list comes from the source case.
			WorkspaceImpl workspace = (WorkspaceImpl)testCase.getTestSuite().getProject().getWorkspace();
			formDialog.setOptions( Form.PROJECT, ModelSupport.getNames( workspace.getOpenProjectList(), new String[] { "<Create New>" } ));
			formDialog.setBooleanValue( Form.MOVE, false );
			formDialog.setValue( Form.PROJECT, testCase.getTestSuite().getProject().getName() );
			formDialog.setOptions( Form.TESTSUITE, ModelSupport.getNames( testCase.getTestSuite().getProject().getTestSuiteList(),
					new String[] { "<Create New>" } ));
			formDialog.setValue( Form.TESTSUITE, testCase.getTestSuite().getName() );
			List<TestCase> testCaseList = testCase.getTestSuite().getTestCaseList();
			formDialog.setOptions( Form.TESTCASE, ModelSupport.getNames( testCaseList, new String[] { "<Create New>" } ));
			// The default target case is the placeholder, so unless existing cases are selected,
			// cloneTestSteps asks for a new case name.
			formDialog.setValue( Form.TESTCASE, "<Create New>" );
			formDialog.setOptions( Form.TESTSTEPS, ModelSupport.getNames( testCase.getTestStepList() ));

			if( formDialog.show() )
			{
				cloneTestSteps();
			}




		}
	}


	/**
	 * Returns the test cases that received the steps, or null when it stops early: nothing
	 * selected, a name prompt cancelled, project creation failed, or the missing-interfaces
	 * confirmation declined.
	 */
	@SuppressWarnings( "unchecked" )
	private WsdlTestCase[] cloneTestSteps()
	{
		WorkspaceImpl workspace = testCase.getTestSuite().getProject().getWorkspace();
		String targetProject = formDialog.getValue( Form.PROJECT );
		String targetTestSuite = formDialog.getValue( Form.TESTSUITE );
		String[] targetTestCases = StringUtils.toStringArray(((XFormMultiSelectList)formDialog.getFormField( Form.TESTCASE )).getSelectedOptions() );
		String[] selectedTestSteps = StringUtils.toStringArray(((XFormMultiSelectList)formDialog.getFormField( Form.TESTSTEPS )).getSelectedOptions() );

		if( selectedTestSteps.length == 0 )
		{
			UISupport.showErrorMessage( "No TestSteps selected.." );
			return null;
		}

		if( targetTestCases.length == 0 )
		{
			UISupport.showErrorMessage( "No TestCases selected.." );
			return null;
		}

		// starts as the current project and is replaced by the target project if another one is selected
		WsdlProject project = testCase.getTestSuite().getProject();
		WsdlTestSuite testSuite = null;
		Set<Interface> requiredInterfaces = new HashSet<Interface>();

		// Interfaces are only checked when the target project's name differs from the source
		// project's; within the same project the steps' interfaces already exist.
		if( !targetProject.equals( project.getName() ) )
		{
			for( String step : selectedTestSteps )
			{
				// Collected before the project is swapped, because the steps are looked up in the
				// source test case; the set drops duplicates shared by several steps.
				requiredInterfaces.addAll( testCase.getTestStepByName( step ).getRequiredInterfaces() );
			}

			project = workspace.getProjectByName( targetProject );
			// No open project has this name (the "<Create New>" choice ends up here), so the user
			// names a new one; a cancelled prompt or a failed createProject both end in returning
			// null.
			if( project == null )
			{
				targetProject = UISupport.prompt( "Enter name for new Project", "Clone TestSteps", "" );
				if( targetProject == null )
					return null;

				try
				{
					project = workspace.createProject( targetProject, null );
				}
				catch( SoapUIException e )
				{
					UISupport.showErrorMessage( e );
				}
				if( project == null )
					return null;
			}

			// Removes from the required set any interface whose technical id the target project
			// already has. Example: required A(id1) and B(id2), target has id1; the map ends as
			// {id2: B}, so only B remains. A target with no interfaces keeps the whole set.
			if( requiredInterfaces.size() > 0 && project.getInterfaceCount() > 0 )
			{
				Map<String, Interface> map = new HashMap<String, Interface>();
				for( Interface iface : requiredInterfaces )
					map.put( iface.getTechnicalId(), iface );
				for( Interface iface : project.getInterfaceList() )
					map.remove( iface.getTechnicalId() );

				requiredInterfaces.retainAll( map.values() );
			}

			if( requiredInterfaces.size() > 0 )
			{
				String missingInterfaces = "Target project [" + targetProject
						+ "] is missing required Interfaces;\r\n\r\n";

				for( Interface iface : requiredInterfaces )
				{
					missingInterfaces += iface.getName() + " [" + iface.getTechnicalId() + "]\r\n";
				}

				// Declining returns before anything is imported, though a project just created
				// through the prompt remains in the workspace.
				if( !UISupport.confirm( missingInterfaces + "\r\nThese will be cloned to the targetProject as well",
						"Clone TestSteps" ) )
					return null;


				for( Interface iface : requiredInterfaces )
				{
					project.importInterface( (AbstractInterface)iface, true, true );
				}
			}
		}

		// A suite that is not found, including the placeholder, prompts for a name defaulting to
		// "Copy of <source suite>"; cancelling aborts with null.
		testSuite = project.getTestSuiteByName( targetTestSuite );
		if( testSuite == null )
		{
			targetTestSuite = UISupport.prompt( "Specify name for new TestSuite", "Clone TestSteps", "Copy of "
					+ testCase.getTestSuite().getName() );
			if( targetTestSuite == null )
				return null;

			testSuite = project.addNewTestSuite( targetTestSuite );
		}

		boolean move = formDialog.getBooleanValue( Form.MOVE );
		// Names are resolved to step objects once, so every target case receives the same array.
		WsdlTestStep[] selectedSteps = new WsdlTestStep[selectedTestSteps.length];
		for( int c = 0; c < selectedTestSteps.length; c++ )
		{
			selectedSteps[c] = testCase.getTestStepByName( selectedTestSteps[c] );
		}

		List<WsdlTestCase> clonedTestCases = new ArrayList<WsdlTestCase>();
		for( String targetTestCase : targetTestCases )
		{
			WsdlTestCase targetCase = testSuite.getTestCaseByName( targetTestCase );
			// A case that is not found prompts for a name; cancelling skips only this target and
			// the loop goes on with the next one.
			if( targetCase == null )
			{
				String targetName = UISupport.prompt( "Specify name for new TestCase", "Clone TestStep", "Copy of "
						+ testCase.getName() );
				if( targetName == null )
					continue;

				targetCase = testSuite.addNewTestCase( targetName );
			}

			String op = move ? "Move " : "Copy ";
			// Each target asks for its own confirmation; declined targets receive nothing and are
			// not counted in the result.
			if( UISupport.confirm( op + selectedTestSteps.length + " TestSteps to TestCase [" + targetCase.getName() + "]",
					op + "TestSteps" ) )
			{
				targetCase.importTestSteps( selectedSteps, -1, !move );
				clonedTestCases.add( targetCase );
			}
		}

		// Removal runs after the loop when at least one target confirmed the import.
		if( move && !clonedTestCases.isEmpty() )
		{
			for( int c = 0; c < selectedSteps.length; c++ )
			{
				testCase.removeTestStep( selectedSteps[c] );
			}

			// Refreshes the step list so a later Apply no longer offers steps that were moved
			// away.
			formDialog.setOptions( Form.TESTSTEPS, ModelSupport.getNames( testCase.getTestStepList() ));
		}

		// Reports the number of selected steps and the number of cases that actually received
		// them.
		UISupport.showInfoMessage( (move ? "Moved " : "Copied ") + selectedSteps.length + " TestSteps to "
				+ clonedTestCases.size() + " TestCases" );

		return clonedTestCases.toArray( new WsdlTestCase[clonedTestCases.size()] );
	}

	/**
	 * Added to the dialog's actions when it is built; runs cloneTestSteps with the current form
	 * values and leaves the dialog open, so it can be applied several times.
	 */
	private final class ApplyAction extends AbstractAction
	{
		public ApplyAction()
		{
			super( "Apply" );
		}

		public final void actionPerformed( ActionEvent e )
		{
			cloneTestSteps();
		}
	}
}
