/*
 * Clones the selected test suites into one target project, resolving that target through a
 * MultiSoapUINGDestinationPanel and bringing over any API interfaces the suites depend on. okClick
 * checks the license, generates new node names at project level, resolves the real target project,
 * and then processes each suite in turn: it imports missing interfaces, imports the suite, and
 * repoints every step of the new suite at the target interfaces. destinationHelper is assigned
 * only in buildDestinationContent, so okClick depends on that method having run first.
 */
package com.eviware.soapui.impl.actions.multi.soapuing;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.WsdlTestSuitePro;
import com.eviware.soapui.impl.wsdl.actions.testsuite.CloneTestSuiteAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.UISupport;

import java.awt.Frame;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

public class MultiTestSuiteCopyAction extends MultiTestSuiteBaseAction {
    /**
     * Holds the menu caption given to the constructor; okClick passes it to the name generator so
     * the prompt matches the action that opened the dialog.
     */
    protected String dialogCaptionName;

    public MultiTestSuiteCopyAction() {
        this(MultiTestSuiteCopyAction.class.toString(), "Clone Test Suites", "Clone the selected test suites");
    }

    public MultiTestSuiteCopyAction(String actionId, String menuCaption, String tooltip) {
        super(actionId, menuCaption, tooltip);
        this.dialogCaptionName = menuCaption;
    }

    protected void showDialog(Object param) {
        final CopyDialog dialog = new CopyDialog();
        dialog.setSourceManagerCaption("A list of test suites to be cloned");
        dialog.setOkActionName("Clone");
        dialog.setVisible(true);
    }

    /**
     * Supplies the list from which the destination panel is built; it is the same testSuiteProList
     * that okClick iterates.
     */
    protected List getSelectedItemsList() {
        return testSuiteProList;
    }

    protected class CopyDialog extends BaseTestSuiteDialog {

        /**
         * Created in buildDestinationContent and used by okClick to generate names and to resolve
         * the target project.
         */
        protected MultiSoapUINGDestinationPanel destinationHelper;

        public CopyDialog() {
            this(UISupport.getMainFrame(), "Clone Test Suites");
        }

        public CopyDialog(Frame owner, String caption) {
            super(owner, caption);
        }

        protected JPanel buildDestinationContent() {
            destinationHelper = new MultiSoapUINGDestinationPanel(false, false);

            return destinationHelper.createHelperDestinationPanel(getSelectedItemsList());
        }

        protected JPanel buildSettingPanel() {
            // Returning null means this dialog has no settings panel.
            return null;
        }

        protected void okClick() {
            if (!checkLicense()) {
                return;
            }

            // The workspace comes from the first selected suite's project, so the suite list must
            // not be empty.
            WorkspaceImpl workspace = testSuiteProList.get(0).getProject().getWorkspace();
            if (!destinationHelper.generateNewNodeNames(MultiSoapUINGDestinationPanel.GENERATE_NAME_LEVEL.PROJECT_LEVEL,
                    workspace, dialogCaptionName)) {
                return;
            }

            WsdlProject realTargetProject = destinationHelper.getRealTargetProject(workspace);
            if (realTargetProject == null) {
                return;
            }

            for (WsdlTestSuitePro testSuitePro : testSuiteProList) {
                // Interfaces are resolved per suite and before the suite is imported, so any
                // missing interface already exists in the target when the new suite's steps are
                // rewired.
                CloneTestSuiteAction.InterfaceData data = copyAPIInterfaceIfNeeded(testSuitePro, realTargetProject);

                // Despite its name, this variable holds the imported suite; the copy keeps the
                // source suite's name.
                WsdlTestSuite newTestSuiteName = realTargetProject.importTestSuite(testSuitePro,
                        testSuitePro.getName(), -1, true, null);
                if (data.getRequiredInterfaces().size() > 0) {
                    // The double cast through raw List turns the returned list into
                    // List<WsdlTestCase> without a compile-time check.
                    for (WsdlTestCase testCase : (List<WsdlTestCase>) (List) newTestSuiteName.getTestCaseList()) {
                        // Every step of every test case in the copy is rewired, mapping each
                        // required interface to its counterpart in the target interfaces.
                        for (int i = 0; i < testCase.getTestStepCount(); i++) {
                            testCase.getTestStepAt(i).cloneApiReferences(data.getRequiredInterfaces(),
                                    data.getTargetInterfaces());
                        }
                    }
                }
            }

            UISupport.select(realTargetProject);
            Analytics.trackAction(ReadyApiActions.MULTI_TEST_SUITE_COPY);
            setVisible(false);
        }

        /**
         * Asks CloneTestSuiteAction which interfaces the suite needs relative to the target
         * project. Each missing interface is imported into the target and appended to the target
         * interface list, so the returned data holds both the required interfaces and the target
         * interfaces used for rewiring.
         */
        protected CloneTestSuiteAction.InterfaceData copyAPIInterfaceIfNeeded(WsdlTestSuite testSuite,
                                                                              WsdlProject targetProject) {
            CloneTestSuiteAction.InterfaceData data = CloneTestSuiteAction.getRequiredInterfaces(testSuite, targetProject);
            // With no missing interfaces, the data is returned exactly as CloneTestSuiteAction
            // built it.
            if(data.getMissingInterfaces().size() > 0) {
                for (Interface soapuIng : (Set<Interface>) (Set) data.getMissingInterfaces()) {
                    // The missing interface is cast to AbstractInterface, the type importInterface
                    // accepts.
                    AbstractInterface testSuiteImported = targetProject.importInterface((AbstractInterface) soapuIng, true, true);
                    data.getTargetInterfaces().add(testSuiteImported);
                }
            }

            return data;
        }

        @Override
        protected String getHelpUrl() {
            return "/soapui/managing/suites.html";
        }
    }
}
