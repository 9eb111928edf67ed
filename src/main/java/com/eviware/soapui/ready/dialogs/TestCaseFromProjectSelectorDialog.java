/*
 * Wraps a single-form OK/Cancel dialog that asks for a name, a test suite from the given list, and
 * a test case from that suite. The case combo starts with the first suite's cases, and a listener
 * on the suite combo replaces them whenever another suite is picked. Callers call show, then check
 * testCaseWasSelected before reading getTestCase and getName.
 */
package com.eviware.soapui.ready.dialogs;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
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

public class TestCaseFromProjectSelectorDialog
{
	private final XFormDialog dialog;

	private XFormOptionsField suiteField;
	private XFormOptionsField caseField;
	private XFormTextField nameField;

	/**
	 * The dialog is built here but is not displayed until show() is called.
	 */
	public TestCaseFromProjectSelectorDialog(List<? extends TestSuite> testSuites, String title, String description, String nameLabel, String nameDescription )
	{
		dialog = buildDialog( testSuites, title, description, nameLabel, nameDescription );
	}

	private XFormDialog buildDialog(List<? extends TestSuite> testSuites, String title, String description, String nameLabel, String nameDescription)
	{
		XFormDialogBuilder builder = XFormFactory.createDialogBuilder(title);

		// The name field is added first, so it appears above the suite and case combos.
		XForm form = builder.createForm("");
		addNameField( form, nameLabel, nameDescription );
		addTestSuiteField(testSuites, form);
		addTestCaseField(testSuites, form);

		return builder.buildDialog(builder.buildOkCancelActions(), description, UISupport.TOOL_ICON);
	}

	private void addTestSuiteField(List<? extends TestSuite> testSuites, XForm form)
	{
		suiteField = form.addComboBox("TestSuite", testSuites.toArray(), "Select TestSuite");
		suiteField.addFormFieldListener( new TestSuiteFieldListener() );
		setRenderer( suiteField );
		suiteField.addFormFieldValidator( new RequiredValidator( "TestSuite is required" ) );
	}

	private void addTestCaseField(List<? extends TestSuite> testSuites, XForm form)
	{
		List<? extends TestCase> testCases;
		// An empty suite list gives an empty case combo instead of failing on get( 0 ).
		if( !testSuites.isEmpty() )
			 testCases = testSuites.get( 0 ).getTestCaseList();
		else
			testCases = Lists.newArrayList();

		caseField = form.addComboBox("TestCase", testCases.toArray( new TestCase[ testCases.size() ] ), "Select TestCase");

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

	private class TestSuiteFieldListener implements XFormFieldListener
	{
		@Override
		public void valueChanged( XFormField sourceField, String newValue, String oldValue )
		{
            // The suite is read back from the combo as a model object, not parsed from newValue,
            // since the options are TestSuite instances.
            List<? extends TestCase> newCases = ((TestSuite)suiteField.getSelectedOptions()[0]).getTestCaseList();
            caseField.setOptions(  newCases.toArray() );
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
		// The options are cast to WsdlTestCase, so the suites must supply cases of that type. With
		// no selection, indexing [0] fails.
		return (WsdlTestCase)caseField.getSelectedOptions()[0];
	}

	public String getName()
	{
		return nameField.getValue();
	}
}
