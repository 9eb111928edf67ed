/*
 * Wraps a single-form OK/Cancel dialog that asks for a name and walks a project, test suite and
 * test case cascade. Each combo starts from the first project and that project's first suite, or
 * is empty when there are none. ProjectFieldListener reloads the suites for the chosen project and
 * then the cases for the selected suite, while TestSuiteFieldListener reloads only the cases.
 * Callers call show, then check testCaseWasSelected before reading getTestCase and getName.
 */
package com.eviware.soapui.ready.dialogs;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.swing.ModelItemListCellRenderer;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormDialogBuilder;
import com.eviware.x.form.XFormFactory;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.form.XFormTextField;
import com.eviware.x.form.validators.RequiredValidator;
import com.eviware.x.impl.swing.JComboBoxFormField;
import com.google.common.collect.Lists;

import java.util.List;

import javax.swing.JComboBox;

public class TestCaseFromWorkspaceSelectorDialog
{
	private final XFormDialog dialog;

	private XFormOptionsField projectField;
	private XFormOptionsField suiteField;
	private XFormOptionsField caseField;
	private XFormTextField nameField;

	/**
	 * The dialog is built here but is not displayed until show() is called.
	 */
	public TestCaseFromWorkspaceSelectorDialog(List<? extends Project> projects, String title, String description, String nameLabel, String nameDescription )
	{
		dialog = buildDialog( projects, title, description, nameLabel, nameDescription );
	}

	private XFormDialog buildDialog(List<? extends Project> projects, String title, String description, String nameLabel, String nameDescription)
	{
		XFormDialogBuilder builder = XFormFactory.createDialogBuilder(title);

		XForm form = builder.createForm("");
		// Fields are added in cascade order, so name, project, suite and case appear top to
		// bottom.
		addNameField( form, nameLabel, nameDescription );
		addProjectField( projects, form);
		addTestSuiteField(projects, form);
		addTestCaseField(projects, form);

		return builder.buildDialog(builder.buildOkCancelActions(), description, UISupport.TOOL_ICON);
	}

	private void addProjectField( List<? extends Project> projects, XForm form )
	{
		projectField = form.addComboBox( "Project", projects.toArray(), "Select Project" );
		projectField.addFormFieldListener( new ProjectFieldListener() );
		setRenderer( projectField );
		projectField.addFormFieldValidator( new RequiredValidator( "Project is required" ) );
	}

	private void addTestSuiteField(List<? extends Project> projects, XForm form)
	{
		List<? extends TestSuite> testSuite;
		// With no projects, the suite combo starts empty instead of failing on get( 0 ).
		if( !projects.isEmpty() )
			testSuite = projects.get( 0 ).getTestSuiteList();
		else
			testSuite = Lists.newArrayList();

		suiteField = form.addComboBox("TestSuite", testSuite.toArray(), "Select TestSuite");
		suiteField.addFormFieldListener( new TestSuiteFieldListener() );
		setRenderer( suiteField );
		suiteField.addFormFieldValidator( new RequiredValidator( "TestSuite is required" ) );
	}

	private void addTestCaseField(List<? extends Project> projects, XForm form)
	{
		List<? extends TestCase> testCases;
		// Both checks are needed: an empty project list, or a first project with no suites, leaves
		// the case combo empty instead of indexing into an empty list.
		if( !projects.isEmpty() && !projects.get( 0 ).getTestSuiteList().isEmpty())
			 testCases = projects.get( 0 ).getTestSuiteList().get( 0 ).getTestCaseList();
		else
			testCases = Lists.newArrayList();

		caseField = form.addComboBox("TestCase", testCases.toArray(), "Select TestCase");
		setRenderer( caseField );
		caseField.addFormFieldValidator( new RequiredValidator( "TestCase is required" ) );
	}

	private void addNameField(XForm form, String name, String description)
	{
		nameField = form.addTextField( name, description, XForm.FieldType.TEXT );
		nameField.addFormFieldValidator( new RequiredValidator( "Name is required" ) );
	}

	/**
	 * Only Swing combo fields get ModelItemListCellRenderer; any other field type keeps its
	 * default rendering.
	 */
	private void setRenderer( XFormOptionsField field )
	{
		if( field instanceof JComboBoxFormField)
		{
			((JComboBox)( (JComboBoxFormField) field  ).getComponent()).setRenderer( new ModelItemListCellRenderer() );
		}

	}

	private class ProjectFieldListener implements XFormFieldListener
	{
		@Override
		public void valueChanged( XFormField sourceField, String newValue, String oldValue )
		{
            // The project is read back from the combo as a model object, not parsed from newValue,
            // since the options are Project instances.
            List<? extends TestSuite> newSuites = ((Project)projectField.getSelectedOptions()[0]).getTestSuiteList();
            suiteField.setOptions( newSuites.toArray() );

            // The cases are refreshed from whichever suite the combo holds after its options were
            // replaced. When the new project has no suites, the case combo is emptied so the
            // previous project's cases do not stay selectable.
            if (suiteField.getOptions().length > 0 )
			{
                List<? extends TestCase> newCases = ((TestSuite) suiteField.getSelectedOptions()[0]).getTestCaseList();
                caseField.setOptions( newCases.toArray() );
			}
            else
			{
				List<? extends TestCase> newCases = Lists.newArrayList();
				caseField.setOptions(newCases.toArray());
			}
		}
	}

	private class TestSuiteFieldListener implements XFormFieldListener
	{
		@Override
		public void valueChanged( XFormField sourceField, String newValue, String oldValue )
		{
            // The suite is read back from the combo as a model object, not taken from the newValue
            // string.
            List<? extends TestCase> newCases = ((TestSuite) suiteField.getSelectedOptions()[0]).getTestCaseList();
            caseField.setOptions( newCases.toArray() );
		}
	}

	public void show()
	{
		dialog.show();
	}

	public boolean testCaseWasSelected()
	{
		// Only a return value of 1 counts as a selection; any other value is treated as not
		// selected.
		if( dialog.getReturnValue() == 1 )
			return true;
		else
			return false;
	}

	public WsdlTestCase getTestCase()
	{
		// The options are cast to WsdlTestCase, so the projects must supply cases of that type.
		// With no selection, indexing [0] fails.
		return (WsdlTestCase)caseField.getSelectedOptions()[0];
	}

	public String getName()
	{
		return nameField.getValue();
	}
}
