/*
 * Keeps the TestCases option list of the add-test-cases form in step with the chosen test suite.
 * When the watched field changes, it looks up the test suite named by the new value in the panel's
 * project and replaces the TestCases options with that suite's test case names.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;

class RequirementsPanel$AddTestCasesAction$1 implements XFormFieldListener
{
   private RequirementsPanel.AddTestCasesAction action;

   /**
    * Constructs an instance of RequirementsPanel$AddTestCasesAction$1 with the specified parameters.
    * 
    * @param action the Action
    */
   RequirementsPanel$AddTestCasesAction$1( RequirementsPanel.AddTestCasesAction action )
   {
      this.action = action;
   }

   public void valueChanged( XFormField sourceField, String newValue, String oldValue )
   {
      // For example, choosing suite "A" replaces the TestCases options with the names of every
      // test case in suite "A".
      action.form.setOptions( "TestCases", ModelSupport.getNames( action.requirementsPanel.project.getTestSuiteByName(
            newValue ).getTestCaseList() ) );
   }
}
