/*
 * Moves the selected test cases into a target suite by reusing the clone dialog of
 * MultiTestCaseCopyAction, then deleting each source test case once its copy has been imported and
 * rewired. MoveDialog removes the settings panel, so no security-test choice is offered.
 */
package com.eviware.soapui.impl.actions.multi.soapuing;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.actions.testsuite.CloneTestSuiteAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.UISupport;

import javax.swing.JPanel;

public class MultiTestCaseMoveAction extends MultiTestCaseCopyAction {
   public MultiTestCaseMoveAction() {
      super(MultiTestCaseMoveAction.class.toString(), "Move Test Cases", "Move the selected test cases");
   }

   @Override
   protected void showDialog(Object param) {
      MoveDialog moveDialog = new MoveDialog();

      moveDialog.setSourceManagerCaption("A list of test cases to be moved");
      moveDialog.setOkActionName("Move");

      moveDialog.setVisible(true);
   }

   private class MoveDialog extends CopyDialog {
      public MoveDialog() {
         super(UISupport.getMainFrame(), "Move Test Cases");
      }

      @Override
      protected JPanel buildSettingPanel() {
         // With no settings panel the checkbox is never created, so this okClick must not read it.
         return null;
      }

      @Override
      protected void okClick() {
         if (!checkLicense()) {
            return;
         }

         WorkspaceImpl workspace = MultiTestCaseMoveAction.this.testCaseProList.get(0).getProject().getWorkspace();
         // Same title string as passed to the constructor, used for the generated node names.
         if (!destinationHelper.generateNewNodeNames(MultiSoapUINGDestinationPanel.GENERATE_NAME_LEVEL.TEST_SUITE_LEVEL, workspace, "Move Test Cases")) {
            return;
         }

         WsdlTestSuite realTargetTestSuite = destinationHelper.getRealTargetTestSuite(workspace);
         if (realTargetTestSuite == null) {
            return;
         }
         CloneTestSuiteAction.InterfaceData interfaceData = copyAPIInterfaceIfNeeded(realTargetTestSuite);
         for (WsdlTestCasePro tcp : testCaseProList) {
            // The flags are fixed here instead of coming from a checkbox.
            WsdlTestCase wsdlTestCase = realTargetTestSuite.importTestCase(tcp, tcp.getName(), -1, true, true, true);
            if (interfaceData.getRequiredInterfaces().size() > 0) {
               for (int j = 0; j < wsdlTestCase.getTestStepCount(); j++) {
                  wsdlTestCase.getTestStepAt(j).cloneApiReferences(interfaceData.getRequiredInterfaces(), interfaceData.getTargetInterfaces());
               }
            }
            // The source is removed only after its copy has been imported and rewired; if the
            // import throws, the original stays in its suite.
            tcp.getTestSuite().removeTestCase(tcp);
         }
         UISupport.select(realTargetTestSuite);
         // Tracked only after a completed move, whereas the clone dialog tracks before its license
         // check.
         Analytics.trackAction(ReadyApiActions.MULTI_TEST_CASE_MOVE);
         setVisible(false);
      }

      @Override
      protected String getHelpUrl() {
         return "/soapui/managing/cases.html";
      }
   }
}
