/*
 * Clones the selected test cases into a target test suite that the user picks in a dialog.
 * showDialog opens CopyDialog; its destination panel chooses or names the target, and its settings
 * panel adds a checkbox for cloning security tests. On OK the dialog checks the license and
 * resolves the target suite. It then makes sure the target project has every API interface that
 * the source steps use, imports each test case, and points the new steps' API references at the
 * target project's interfaces.
 */
package com.eviware.soapui.impl.actions.multi.soapuing;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.multi.MultiCopyMoveBaseSettingsPanel;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.actions.testsuite.CloneTestSuiteAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.UISupport;

import java.awt.Frame;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class MultiTestCaseCopyAction extends MultiTestCaseBaseAction {
   /**
    * Kept so that okClick can pass the action's title to the destination panel when it generates
    * new node names.
    */
   private final String title;

   public MultiTestCaseCopyAction() {
      this(MultiTestCaseCopyAction.class.toString(), "Clone Test Cases", "Clone the selected test cases");
   }

   public MultiTestCaseCopyAction(String id, String title, String description) {
      super(id, title, description);
      this.title = title;
   }

   @Override
   protected void showDialog(Object param) {
      CopyDialog copyDialog = new CopyDialog();

      copyDialog.setSourceManagerCaption("A list of test cases to be cloned");
      copyDialog.setOkActionName("Clone");

      copyDialog.setVisible(true);
   }

   protected List getSelectedItemsList() {
      return testCaseProList;
   }

   protected class CopyDialog extends BaseTestCaseDialog {
      /**
       * Created in buildDestinationContent; okClick relies on it having been built before the OK
       * button is pressed.
       */
      protected MultiSoapUINGDestinationPanel destinationHelper;
      protected MultiCopyMoveBaseSettingsPanel settingsHelper;
      protected JCheckBox cloneSecurityTestCheckBox;

      public CopyDialog() {
         this(UISupport.getMainFrame(), "Clone Test Cases");
      }

      public CopyDialog(Frame frame, String title) {
         super(frame, title);
      }

      protected JPanel buildDestinationContent() {
         destinationHelper = new MultiSoapUINGDestinationPanel(true, false);
         return destinationHelper.createHelperDestinationPanel(getSelectedItemsList());
      }

      @Override
      protected JPanel buildSettingPanel() {
         // The helper panel is reused if it already exists, but the checkbox is created again and
         // added as a new row on each call.
         if (settingsHelper == null) {
            settingsHelper = new MultiCopyMoveBaseSettingsPanel();
         }

         cloneSecurityTestCheckBox = new JCheckBox("Clone relevant Security tests");
         String labelText = "Clone Security Tests:";
         JPanel securityPanel = settingsHelper.initSettingRow(labelText, cloneSecurityTestCheckBox);
         settingsHelper.addNewSettingPanel(securityPanel);

         return settingsHelper.getSettingsPanel();
      }

      @Override
      protected void okClick() {
         // The action is tracked before the license check, so it is recorded even when the clone
         // is not carried out.
         Analytics.trackAction(ReadyApiActions.MULTI_TEST_CASE_COPY);
         if (!checkLicense()) {
            return;
         }

         // get(0) needs at least one selected test case; the workspace of its project is used to
         // resolve the target.
         WorkspaceImpl workspace = MultiTestCaseCopyAction.this.testCaseProList.get(0).getProject().getWorkspace();
         // A false result stops here and leaves the dialog open.
         if (!destinationHelper.generateNewNodeNames(MultiSoapUINGDestinationPanel.GENERATE_NAME_LEVEL.TEST_SUITE_LEVEL, workspace, title)) {
            return;
         }

         WsdlTestSuite realTargetTestSuite = destinationHelper.getRealTargetTestSuite(workspace);
         if (realTargetTestSuite == null) {
            return;
         }
         CloneTestSuiteAction.InterfaceData interfaceData = copyAPIInterfaceIfNeeded(realTargetTestSuite);
         // The checkbox state goes into each import, so security tests are cloned only when the
         // box is ticked.
         boolean cloneSecurityTests = cloneSecurityTestCheckBox.isSelected();

         for (WsdlTestCasePro tcp : testCaseProList) {
            WsdlTestCase wsdlTestCase = realTargetTestSuite.importTestCase(tcp, tcp.getName(), -1, false, cloneSecurityTests, true);
            // References are rewired only when the source steps needed any interface; every step
            // of the new test case receives both the source interfaces and the target interfaces.
            if (interfaceData.getRequiredInterfaces().size() > 0) {
               for (int j = 0; j < wsdlTestCase.getTestStepCount(); j++) {
                  wsdlTestCase.getTestStepAt(j).cloneApiReferences(interfaceData.getRequiredInterfaces(), interfaceData.getTargetInterfaces());
               }
            }
         }

         UISupport.select(realTargetTestSuite);
         setVisible(false);
      }

      /**
       * auxiliary method
       * <p/>
       * copy API interface if needed
       */
      protected CloneTestSuiteAction.InterfaceData copyAPIInterfaceIfNeeded(WsdlTestSuite realTargetTestSuite) {
         // Gathers the interfaces required by each WsdlTestStep of all selected test cases; other
         // step types add nothing.
         Set<com.eviware.soapui.model.iface.Interface> requiredInterfaces = new HashSet<com.eviware.soapui.model.iface.Interface>();
         Set<com.eviware.soapui.model.iface.Interface> addedInterfaces = new HashSet<com.eviware.soapui.model.iface.Interface>();
         for (WsdlTestCasePro testCase : testCaseProList) {
            for (TestStep testStep : testCase.getTestStepList()) {
               if (testStep instanceof WsdlTestStep) {
                  WsdlTestStep wsdlTestStep = (WsdlTestStep) testStep;
                  requiredInterfaces.addAll(wsdlTestStep.getRequiredInterfaces());
               }
            }
         }
         WsdlProject targetProject = realTargetTestSuite.getProject();

         // Starts as every required interface and is narrowed to those the target project lacks,
         // matched by technical ID.
         Set<com.eviware.soapui.model.iface.Interface> reqInterfacesCopy = new HashSet<com.eviware.soapui.model.iface.Interface>(requiredInterfaces);

         // Example: required A and B, and the target already has an interface with A's technical
         // ID. A leaves the map and the target's interface joins addedInterfaces, so only B is
         // left to import. With an empty target project the block is skipped and every required
         // interface is imported.
         if (requiredInterfaces.size() > 0 && targetProject.getInterfaceCount() > 0) {
            Map<String, com.eviware.soapui.model.iface.Interface> requiredInterfacesIdsMap = new HashMap<String, com.eviware.soapui.model.iface.Interface>();
            for (com.eviware.soapui.model.iface.Interface iface : requiredInterfaces) {
               requiredInterfacesIdsMap.put(iface.getTechnicalId(), iface);
            }
            for (com.eviware.soapui.model.iface.Interface targetIfaces : targetProject.getInterfaceList()) {
               if (requiredInterfacesIdsMap.containsKey(targetIfaces.getTechnicalId())) {
                  requiredInterfacesIdsMap.remove(targetIfaces.getTechnicalId());
                  addedInterfaces.add(targetIfaces);
               }
            }
            reqInterfacesCopy.retainAll(requiredInterfacesIdsMap.values());
         }

         // Each missing interface is imported into the target project, and the resulting interface
         // is collected with the ones that already exist there.
         for (com.eviware.soapui.model.iface.Interface iface : reqInterfacesCopy) {
            addedInterfaces.add(targetProject.importInterface((AbstractInterface) iface, true, true));
         }
         // okClick reads the required set and the target-side interfaces from this result to
         // rewire the cloned steps.
         return new CloneTestSuiteAction.InterfaceData(requiredInterfaces, reqInterfacesCopy, addedInterfaces);
      }

      @Override
      protected String getHelpUrl() {
         return "/soapui/managing/cases.html";
      }
   }
}
