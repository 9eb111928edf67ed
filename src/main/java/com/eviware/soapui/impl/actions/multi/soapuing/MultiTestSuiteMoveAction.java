/*
 * Moves the selected test suites into one target project by cloning them the way the copy dialog
 * does and then removing each original from its own project. The class reuses CopyDialog's
 * destination panel and copyAPIInterfaceIfNeeded; only okClick, the dialog captions and the
 * analytics event differ. Each suite goes through interface import, suite import, rewiring of step
 * API references and finally removal of the source suite.
 */
package com.eviware.soapui.impl.actions.multi.soapuing;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.WsdlTestSuitePro;
import com.eviware.soapui.impl.wsdl.actions.testsuite.CloneTestSuiteAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.UISupport;

import java.util.List;

public class MultiTestSuiteMoveAction extends MultiTestSuiteCopyAction {

    public MultiTestSuiteMoveAction() {
        super(MultiTestSuiteMoveAction.class.toString(), "Move Test Suites", "Move the selected test suites");
    }

    /**
     * The parameter is ignored; the copy dialog is reused with its list caption and OK button
     * relabelled for moving.
     */
    protected void showDialog(Object param) {
        final MoveDialog dialog = new MoveDialog();
        dialog.setSourceManagerCaption("A list of test suites to be moved");
        dialog.setOkActionName("Move");
        dialog.setVisible(true);
    }

    private class MoveDialog extends CopyDialog {

        public MoveDialog() {
            super(UISupport.getMainFrame(), "Move Test Suites");
        }

        protected void okClick() {
            // The analytics event is recorded at the top of okClick, before the license and
            // destination checks, so it is logged even when the move returns early.
            Analytics.trackAction(ReadyApiActions.MULTI_TEST_SUITE_MOVE);

            if (!checkLicense()) {
                return;
            }

            // The workspace comes from the first selected suite's project, so the suite list must
            // not be empty.
            WorkspaceImpl workspace = testSuiteProList.get(0).getProject().getWorkspace();
            // This literal equals dialogCaptionName here, because the constructor passes the same
            // text as the menu caption.
            if (!destinationHelper.generateNewNodeNames(
                    MultiSoapUINGDestinationPanel.GENERATE_NAME_LEVEL.PROJECT_LEVEL, workspace, "Move Test Suites")) {
                return;
            }

            WsdlProject realTargetProject = destinationHelper.getRealTargetProject(workspace);
            if (realTargetProject == null) {
                return;
            }

            for (WsdlTestSuitePro testSuitePro : testSuiteProList) {
                CloneTestSuiteAction.InterfaceData data = copyAPIInterfaceIfNeeded(testSuitePro, realTargetProject);

                WsdlTestSuite newTestSuiteName = realTargetProject.importTestSuite(testSuitePro, testSuitePro.getName(),
                        -1, true, null);
                if (data.getRequiredInterfaces().size() > 0) {
                    for (WsdlTestCase testCase : (List<WsdlTestCase>) (List) newTestSuiteName.getTestCaseList()) {
                        for (int i = 0; i < testCase.getTestStepCount(); i++) {
                            testCase.getTestStepAt(i).cloneApiReferences(data.getRequiredInterfaces(), data.getTargetInterfaces());
                        }
                    }
                }

                // The source suite is removed only after its copy is imported and rewired, and it
                // is removed via its own project, so suites from different projects each leave
                // their source.
                testSuitePro.getProject().removeTestSuite(testSuitePro);
            }

            UISupport.select(realTargetProject);
            // The dialog closes only after every suite has been moved.
            setVisible(false);
        }

        @Override
        protected String getHelpUrl() {
            return "/soapui/managing/suites.html";
        }
    }
}
