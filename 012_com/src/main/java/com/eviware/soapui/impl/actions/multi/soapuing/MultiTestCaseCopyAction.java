/*
 * Copies a chosen set of test cases into a destination test suite picked in a dialog, creating the
 * target project or suite when the user picks the create-new entry. showDialog opens a CopyDialog
 * whose destination panel and settings row are built through overridden hooks. On OK the dialog
 * records an analytics event, checks the license, prompts for any new names, resolves or creates
 * the target suite, imports the interfaces the steps need that the target project lacks, and then
 * imports each test case under a generated copy name. The caption given to the constructor is
 * reused as the caption of the name prompts.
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
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.UISupport;

import java.awt.Frame;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class MultiTestCaseCopyAction extends MultiTestCaseBaseAction {
    private final static MessageSupport messages = MessageSupport.getMessages(MultiTestCaseCopyAction.class);

    /**
     * Kept so that okClick can pass it to generateNewNodeNames as the caption of the name prompts.
     */
    private String caption;

    private static final String CLONE_SECURITY_TESTS_CAPTION_KEY = "dialog.settings.clone_security_tests.caption";
    private static final String CLONE_SECURITY_TESTS_DESCRIPTION_KEY = "dialog.settings.clone_security_tests.description";

    public MultiTestCaseCopyAction() {
        // The default constructor uses the class's toString text as the action id, and looks up
        // the caption and description from the messages.
        this(MultiTestCaseCopyAction.class.toString(), messages.get(CAPTION_ID), messages.get(DESCRIPTION_ID));
    }

    public MultiTestCaseCopyAction(String id, String caption, String description) {
        super(id, caption, description);
        this.caption = caption;
    }

    @Override
    protected void showDialog(Object param) {
        CopyDialog multiCopyDialog = new CopyDialog();
        multiCopyDialog.setSourceManagerCaption(messages.get(DIALOG_SOURCE_DESCRIPTION_ID));
        multiCopyDialog.setOkActionName(messages.get(DIALOG_OK_ID));
        multiCopyDialog.setVisible(true);
    }

    protected class CopyDialog extends BaseTestCaseDialog {
        protected MultiSoapUINGDestinationPanel destinationHelper;
        protected MultiCopyMoveBaseSettingsPanel settingsHelper;
        protected JCheckBox cloneSecurityTestCheckBox;

        public CopyDialog() {
            this(UISupport.getMainFrame(), messages.get(CAPTION_ID));
        }

        public CopyDialog(Frame parent, String title) {
            super(parent, title);
        }

        @Override
        protected JPanel buildDestinationContent() {
            // Arguments (true, false) show the test suite row but not the test case row, so the
            // destination goes down to suite level only, matching TEST_SUITE_LEVEL in okClick.
            this.destinationHelper = new MultiSoapUINGDestinationPanel(true, false);
            return destinationHelper.createHelperDestinationPanel();
        }

        @Override
        protected JPanel buildSettingPanel() {

            // The settings helper is created on the first call and reused on later calls.
            if (settingsHelper == null) {
                settingsHelper = new MultiCopyMoveBaseSettingsPanel();
            }
            // The checkbox is stored in its field as a side effect of building the row; okClick
            // reads it, so this panel must have been built before OK is clicked.
            settingsHelper.addNewSettingPanel(settingsHelper.initSettingRow(messages.get(CLONE_SECURITY_TESTS_CAPTION_KEY), cloneSecurityTestCheckBox = new JCheckBox(messages.get(CLONE_SECURITY_TESTS_DESCRIPTION_KEY))));
            return settingsHelper.getSettingsPanel();
        }

        @Override
        protected void okClick() {
            // The action is tracked before the license check, so it is counted even when the check
            // fails and the method returns early.
            Analytics.trackAction(ReadyApiActions.NCM_MULTI_TEST_CASE_COPY);
            if (!checkLicense()) {
                return;
            }

            // The workspace comes from the first selected test case's project, so the list must
            // hold at least one test case.
            WsdlProject sourceProject = testCaseProList.get(0).getProject();
            WorkspaceImpl ws = sourceProject.getWorkspace();

            // Prompts for a project name if create-new project is selected, and for a suite name
            // if create-new suite is selected; false (an empty or cancelled name) ends OK handling
            // with the dialog still open.
            boolean generateNameResult = destinationHelper
                    .generateNewNodeNames(MultiSoapUINGDestinationPanel.GENERATE_NAME_LEVEL.TEST_SUITE_LEVEL, ws, caption);
            if (!generateNameResult)
                return;

            // This may create the project and the suite right here; null means project creation
            // failed and its error was already shown.
            WsdlTestSuite targetTestSuite = destinationHelper.getRealTargetTestSuite(ws);
            if (targetTestSuite == null)
                return;
            // Interfaces are imported before the test cases so that the copied steps find them in
            // the target project.
            copyAPIInterfaceIfNeeded(targetTestSuite);
            boolean cloneSecurityTests = cloneSecurityTestCheckBox.isSelected();

            for (WsdlTestCasePro testCasePro : testCaseProList) {
                // Each copy gets a name generated from its source test case's name.
                String targetTCName = SoapUITools.generateNameForCopyObject(testCasePro.getName());
                // cloneSecurityTests carries the checkbox state into the import.
                targetTestSuite.importTestCase(testCasePro, targetTCName, -1, false, cloneSecurityTests, true);
            }

            UISupport.select(targetTestSuite);
            setVisible(false);
        }

        /**
         * Collects the interfaces required by every WsdlTestStep of all selected test cases; the
         * set drops repeated ones. Non-WSDL steps add nothing. If the target project already has
         * interfaces, those whose technical id matches one there are dropped. For example, if
         * steps need A (id 1) and B (id 2) and the target holds id 2, only A is imported. If the
         * target has no interfaces, every required one is imported.
         */
        protected void copyAPIInterfaceIfNeeded(WsdlTestSuite targetTestSuite) {
            Set<Interface> requiredInterfaces = new HashSet<Interface>();
            for (WsdlTestCasePro testCase : testCaseProList) {
                for (TestStep testStep : testCase.getTestStepList()) {
                    if (testStep instanceof WsdlTestStep) {
                        requiredInterfaces.addAll(((WsdlTestStep) testStep).getRequiredInterfaces());
                    }
                }
            }

            WsdlProject targetProject = targetTestSuite.getProject();
            if (requiredInterfaces.size() > 0 && targetProject.getInterfaceCount() > 0) {
                // The map is keyed by technical id, so of two required interfaces sharing an id
                // only the last one put survives, and retainAll then keeps just that one.
                Map<String, Interface> tid_Interface = new HashMap<String, Interface>();
                for (Interface iface : requiredInterfaces) {
                    tid_Interface.put(iface.getTechnicalId(), iface);
                }
                for(Interface iface : targetProject.getInterfaceList()) {
                    tid_Interface.remove(iface.getTechnicalId());
                }

                // retainAll works because the map values are the very objects taken from the set.
                requiredInterfaces.retainAll(tid_Interface.values());

            }

            for (Interface iface : requiredInterfaces) {
                // Each required interface must be an AbstractInterface for this cast to succeed.
                targetProject.importInterface(((AbstractInterface) iface), true, true);
            }

        }

        @Override
        protected String getHelpUrl() {
            return "/features/multiedit/case/clone";
        }
    }

}
