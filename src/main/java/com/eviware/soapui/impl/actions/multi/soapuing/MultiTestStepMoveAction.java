/*
 * Moves the selected test steps into a single target test case: each step is imported into the
 * target and then removed from the test case it came from. showDialog opens a MoveDialog whose
 * okClick runs a fixed sequence: license check, new-name generation at test-case level, resolving
 * the target test case, copying any needed API interfaces once, then the import-and-delete loop.
 * If any of the first three steps fails, okClick returns early and the dialog stays open.
 */
package com.eviware.soapui.impl.actions.multi.soapuing;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.actions.testsuite.CloneTestSuiteAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.support.UISupport;

public class MultiTestStepMoveAction extends MultiTestStepCopyAction {

    public MultiTestStepMoveAction() {
        // The class name string serves as the action id, and the caption and tooltip carry the
        // move wording to the copy action's constructor.
        super(MultiTestStepMoveAction.class.toString(), "Move Test Steps", "Move the selected test steps");
    }

    /**
     * The parameter is ignored; the dialog reuses the copy layout with the source list caption and
     * OK button relabelled for moving.
     */
    protected void showDialog(Object param) {

        final MoveDialog dialog = new MoveDialog();
        dialog.setSourceManagerCaption("A list of test steps to be moved");
        dialog.setOkActionName("Move");
        dialog.setVisible(true);
    }

    private class MoveDialog extends CopyDialog {

        public MoveDialog() {
            super(UISupport.getMainFrame(), "Move Test Steps");
        }

        protected void okClick() {
            if (!checkLicense()) {
                return;
            }

            // The workspace comes from the first selected step's project, so at least one step
            // must be selected; an empty list throws before anything changes.
            WorkspaceImpl workspace = selectedTestSteps.get(0).getProject().getWorkspace();

            if (!destinationHelper.generateNewNodeNames(MultiSoapUINGDestinationPanel.GENERATE_NAME_LEVEL.TEST_CASE_LEVEL,
                    workspace, "Move Test Steps")) {
                return;
            }

            WsdlTestCase realTargetTestCase = destinationHelper.getRealTargetTestCase(workspace);
            if (realTargetTestCase == null) {
                return;
            }

            // Interface data is resolved once for the whole target test case, before the loop, so
            // every imported step is rewired with the same required and target interface lists.
            CloneTestSuiteAction.InterfaceData data = copyAPIInterfaceIfNeeded(realTargetTestCase);

            for (WsdlTestStep testStep : selectedTestSteps) {
                // Each step keeps its own name in the target test case.
                WsdlTestStep newWsdlTestStep = realTargetTestCase.importTestStep(testStep, testStep.getName(), -1, true);
                // When no interfaces were required, the imported step keeps its API references as
                // imported.
                if (data.getRequiredInterfaces().size() > 0) {
                    newWsdlTestStep.cloneApiReferences(data.getRequiredInterfaces(), data.getTargetInterfaces());
                }

                // The source step is removed only after its copy exists and is rewired, and it is
                // removed via its own test case, so steps drawn from different test cases each
                // leave their own source.
                testStep.getTestCase().removeTestStep(testStep);
            }

            UISupport.select(realTargetTestCase);
            Analytics.trackAction(ReadyApiActions.MULTI_TEST_STEP_MOVE);
            // The dialog is hidden only after the whole loop finishes.
            setVisible(false);
        }

        @Override
        protected String getHelpUrl() {
            return "/soapui/managing/steps.html";
        }
    }
}
