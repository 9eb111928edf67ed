/*
 * Clones the selected test steps into a target test case that the user picks in a dialog.
 * CopyDialog builds a destination panel that works at test-case level and has no settings panel.
 * On OK it checks the license and resolves the target test case. It then imports into the target
 * project any API interfaces the steps need, imports each step and rewires the new steps' API
 * references. copyAPIInterfaceIfNeeded matches interfaces by technical ID, as the test case clone
 * does, but reads the required interfaces directly from the selected steps.
 */
package com.eviware.soapui.impl.actions.multi.soapuing;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.testsuite.CloneTestSuiteAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.UISupport;

import java.awt.Frame;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

public class MultiTestStepCopyAction extends MultiTestStepBaseAction {
   /**
    * Kept so that okClick can pass the action's title to the destination panel when it generates
    * new node names.
    */
   private final String title;

   public MultiTestStepCopyAction() {
      this(MultiTestStepCopyAction.class.toString(), "Clone Test Steps", "Clone the selected test steps");
   }

   public MultiTestStepCopyAction(String id, String title, String description) {
      super(id, title, description);
      this.title = title;
   }

   @Override
   protected void showDialog(Object param) {
      CopyDialog copyDialog = new CopyDialog();

      copyDialog.setSourceManagerCaption("A list of test steps to be cloned");
      copyDialog.setOkActionName("Clone");

      copyDialog.setVisible(true);
   }

   /**
    * Supplies the selected steps to the destination panel.
    */
   protected List getSelectedItemsList() {
      return selectedTestSteps;
   }

   protected class CopyDialog extends BaseTestStepDialog {
      /**
       * Created in buildDestinationContent; okClick relies on it having been built first.
       */
      protected MultiSoapUINGDestinationPanel destinationHelper;

      public CopyDialog() {
         this(UISupport.getMainFrame(), "Clone Test Steps");
      }

      public CopyDialog(Frame frame, String title) {
         super(frame, title);
      }

      protected JPanel buildDestinationContent() {
         destinationHelper = new MultiSoapUINGDestinationPanel(true, true);
         return destinationHelper.createHelperDestinationPanel(getSelectedItemsList());
      }

      @Override
      protected JPanel buildSettingPanel() {
         return null;
      }

      /**
       * Clone the selected test steps to the target test case.
       */
      @Override
      protected void okClick() {
         if (!checkLicense()) {
            return;
         }

         // get(0) needs at least one selected step; its project's workspace is used to resolve the
         // target.
         WorkspaceImpl workspace = MultiTestStepCopyAction.this.selectedTestSteps.get(0).getProject().getWorkspace();
         // Names are generated at test-case level because steps land in a test case, not a suite;
         // a false result stops here and leaves the dialog open.
         if (!destinationHelper.generateNewNodeNames(MultiSoapUINGDestinationPanel.GENERATE_NAME_LEVEL.TEST_CASE_LEVEL, workspace, title)) {
            return;
         }

         WsdlTestCase testCase = destinationHelper.getRealTargetTestCase(workspace);
         // A null target aborts without closing the dialog.
         if (testCase == null) {
            return;
         }
         CloneTestSuiteAction.InterfaceData interfaceData = copyAPIInterfaceIfNeeded(testCase);
         for (WsdlTestStep testStep : selectedTestSteps) {
            // Steps are imported in list order, each under its original name.
            WsdlTestStep newTestStep = testCase.importTestStep(testStep, testStep.getName(), -1, true);

            // Rewiring happens only when the selected steps needed any interface, replacing source
            // interfaces with their counterparts in the target project.
            if (interfaceData.getRequiredInterfaces().size() > 0) {
               newTestStep.cloneApiReferences(interfaceData.getRequiredInterfaces(), interfaceData.getTargetInterfaces());
            }
         }

         UISupport.select(testCase);
         // Tracked only after all steps have been imported.
         Analytics.trackAction(ReadyApiActions.MULTI_TEST_STEP_COPY);
         setVisible(false);
      }

      /**
       * auxiliary method
       * <p/>
       * copy API interface if needed
       */
      protected CloneTestSuiteAction.InterfaceData copyAPIInterfaceIfNeeded(WsdlTestCase wsdlTestCase) {
         // Collects the union of interfaces required by all selected steps.
         Set<com.eviware.soapui.model.iface.Interface> requiredInterfaces = new HashSet<com.eviware.soapui.model.iface.Interface>();
         Set<com.eviware.soapui.model.iface.Interface> addedInterfaces = new HashSet<com.eviware.soapui.model.iface.Interface>();
         for (WsdlTestStep testStep : selectedTestSteps) {
            requiredInterfaces.addAll(testStep.getRequiredInterfaces());
         }
         WsdlProject targetProject = wsdlTestCase.getProject();

         // Starts as every required interface and is narrowed to those the target project lacks,
         // matched by technical ID.
         Set<com.eviware.soapui.model.iface.Interface> reqInterfacesCopy = new HashSet<com.eviware.soapui.model.iface.Interface>(requiredInterfaces);

         // Example: steps need A and B, and the target project already has an interface with B's
         // technical ID. B leaves the map and the target's interface joins addedInterfaces, so
         // only A is imported. With an empty target project every required interface is imported.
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

         // Each missing interface is imported into the target project, and the new interface is
         // collected with the existing ones.
         for (com.eviware.soapui.model.iface.Interface iface : reqInterfacesCopy) {
            addedInterfaces.add(targetProject.importInterface((AbstractInterface) iface, true, true));
         }
         // okClick reads the required set and the target-side interfaces from this result to
         // rewire the new steps.
         return new CloneTestSuiteAction.InterfaceData(requiredInterfaces, reqInterfacesCopy, addedInterfaces);
      }

      @Override
      protected String getHelpUrl() {
         return "/soapui/managing/steps.html";
      }
   }

}
