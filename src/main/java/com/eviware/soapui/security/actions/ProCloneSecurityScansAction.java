/*
 * A Swing action that copies security scans from one test step into other test steps. The source
 * step comes from setTestStep. The dialog lists the source step's scans and offers a target chosen
 * through a Project, TestSuite, TestCase and SecurityTest cascade. Listeners on those fields
 * refill the fields below them when a value changes. OK, Cancel and Apply share the dialog, which
 * performClone reads. setTestStep must be called before actionPerformed, because building the
 * dialog reads the step's test case and id.
 */
package com.eviware.soapui.security.actions;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.scan.AbstractSecurityScan;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.support.XFormMultiSelectList;
import com.eviware.x.impl.swing.JFormDialog;
import com.eviware.x.impl.swing.SwingXFormDialog;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ProCloneSecurityScansAction extends AbstractAction {
    /**
     * Rebuilt on each actionPerformed. performClone and the listeners read it, so it must be built
     * before any clone runs.
     */
    private XFormDialog dialog;
    protected DefaultActionList actionList;
    /**
     * The source step: its id selects which scans are listed and copied.
     */
    private TestStep testStep;
    /**
     * The source SecurityTest whose scans are copied. The dialog looks up the security test of the
     * same name in the step's test case.
     */
    private SecurityTest securityTest;

    public ProCloneSecurityScansAction(SecurityTest securityTest) {
        super("Clone SecurityScans");
        putValue(Action.SMALL_ICON, UISupport.createImageIcon("/clone_sec_check.gif"));
        putValue(Action.SHORT_DESCRIPTION, "Clones SecurityScan");
        this.securityTest = securityTest;
        // Starts disabled; nothing in this class enables it.
        setEnabled(false);
    }

    public void setTestStep(TestStep testStep) {
        this.testStep = testStep;
    }

    /**
     * Each constant is the key used with dialog.getValue, setOptions and getFormField.
     * ADialogBuilder builds the fields from these annotations.
     */
    @AForm(name = "Clone SecurityScans", description = "Specify target Project/TestSuite/TestCase/Security Test(s)/Test Step(s) and select Security Scans to clone", icon = "/applications-system.png")
    private interface Form {
        @AField(name = "SecurityScans", description = "The SecurityScans to clone", type = AField.AFieldType.MULTILIST)
        public final static String SECURITYCHECK = "SecurityScans";

        @AField(name = "Target TestSteps", description = "The TestSteps to clone to", type = AField.AFieldType.MULTILIST)
        public final static String TARGET_TESTSTEPS = "Target TestSteps";

        @AField(name = "Target SecurityTest", description = "The target SecurityTest for the cloned SecurityScan(s)", type = AField.AFieldType.ENUMERATION)
        public final static String TARGET_SECURITYTEST = "Target SecurityTest";

        @AField(name = "Target TestCase", description = "The target TestCase for the cloned SecurityScan(s)", type = AField.AFieldType.ENUMERATION)
        public final static String TARGET_TESTCASE = "Target TestCase";

        @AField(name = "Target TestSuite", description = "The target TestSuite for the cloned SecurityScan(s)", type = AField.AFieldType.ENUMERATION)
        public final static String TARGET_TESTSUITE = "Target TestSuite";

        @AField(name = "Target Project", description = "The target Project for the cloned SecurityScan(s)", type = AField.AFieldType.ENUMERATION)
        public final static String TARGET_PROJECT = "Target Project";

        @AField(name = "Overwrite", description = "Overwrite existing security scans", type = AField.AFieldType.BOOLEAN)
        public final static String OVERWRITE = "Overwrite";


    }

    public void actionPerformed(ActionEvent e) {
        // A new dialog each time, so its option lists reflect the workspace as it is when the
        // action fires.
        dialog = createCloneCheckDialog();
        dialog.show();
    }

    /**
     * Keeps only the steps that AbstractSecurityScan.isSecurable accepts, in the test case's step
     * order. Returns an empty array if none qualify.
     */
    private static String[] getTestStepNames(TestCase testCase) {
        List<TestStep> tp = testCase.getTestStepList();
        List<String> tpNames = new ArrayList<String>();
        for (TestStep testStep : tp) {
            if (AbstractSecurityScan.isSecurable(testStep)) {
                tpNames.add(testStep.getName());
            }
        }
        String[] arr = new String[tpNames.size()];
        for (int c = 0; c < tpNames.size(); c++) {
            arr[c] = tpNames.get(c);
        }
        return arr;
    }

    /**
     * Returns each target step into which at least one scan was imported, listed once. It returns
     * an empty list, after an optional error message, when no target steps or no scans are
     * selected. For example, with steps A and B and three scans selected there are six import
     * calls. If any import into A succeeds and none into B does, the result is [A].
     */
    public List<ModelItem> performClone(boolean showMessages) {
        List<ModelItem> targetTestSteps = new ArrayList<ModelItem>();

        String projectName = dialog.getValue(Form.TARGET_PROJECT);
        String testSuiteName = dialog.getValue(Form.TARGET_TESTSUITE);
        String testCaseName = dialog.getValue(Form.TARGET_TESTCASE);
        String securityTestName = dialog.getValue(Form.TARGET_SECURITYTEST);

        // Target steps are picked by name and resolved later inside the chosen test case.
        String[] testSteps = StringUtils.toStringArray(((XFormMultiSelectList) dialog.getFormField(Form.TARGET_TESTSTEPS))
                .getSelectedOptions());

        if (testSteps.length == 0) {
            if (showMessages) {
                UISupport.showErrorMessage("No TestSteps selected..");
            }

            return targetTestSteps;
        }

        // Scans are picked by position in the SECURITYCHECK option list. The same position is
        // passed to getTestStepSecurityScanAt, so that list's order, set in
        // createCloneCheckDialog, must match that method's order.
        int[] securityTestIndexes = ((XFormOptionsField) dialog.getFormField(Form.SECURITYCHECK)).getSelectedIndexes();
        if (securityTestIndexes.length == 0) {
            if (showMessages) {
                UISupport.showErrorMessage("No SecurityScans selected..");
            }
            return targetTestSteps;
        }

        // These lookups have no null checks, so each selected name must resolve in the current
        // workspace, or a NullPointerException follows.
        Workspace workspace = SoapUI.getWorkspace();
        Project project = workspace.getProjectByName(projectName);
        TestSuite testSuite = project.getTestSuiteByName(testSuiteName);
        TestCase testCase = testSuite.getTestCaseByName(testCaseName);
        SecurityTest targetSecurityTest = testCase.getSecurityTestByName(securityTestName);
        boolean overwrite = dialog.getBooleanValue(Form.OVERWRITE);
        // The outer loop runs over target steps and the inner one over selected scans, so every
        // selected scan is offered to every selected step.
        for (String s : testSteps) {
            TestStep currentTestStep = testCase.getTestStepByName(s);
            for (int i : securityTestIndexes) {
                // The scan always comes from the source security test and source step id; only the
                // destination changes. importSecurityScan reports success, and the overwrite flag
                // is passed through unchanged.
                boolean succesfull = targetSecurityTest.importSecurityScan(currentTestStep, securityTest.getTestStepSecurityScanAt(testStep.getId(), i), overwrite);
                // The contains check keeps a step from being counted twice when several scans land
                // on it.
                if (succesfull && !targetTestSteps.contains(currentTestStep)) {
                    targetTestSteps.add(currentTestStep);
                }
            }
        }

        return targetTestSteps;
    }

    /**
     * The dialog is built first, then handed to each button action and the cascade listeners, then
     * seeded with the source step's own location. The actions get the dialog only after
     * buildDialog returns, since they are created before it exists.
     */
    protected XFormDialog createCloneCheckDialog() {
        actionList = new DefaultActionList();
        OkAction okAction = new OkAction();
        actionList.addAction(okAction, true);
        CancelAction cancelAction = new CancelAction();
        actionList.addAction(cancelAction);
        ApplyAction applyAction = new ApplyAction();
        actionList.addAction(applyAction);

        dialog = ADialogBuilder.buildDialog(Form.class, actionList, false);

        okAction.setDialog(dialog);
        cancelAction.setDialog(dialog);
        applyAction.setDialog(dialog);

        // A new project resets every level below it. The first suite is selected, and test cases
        // and security tests are filled from that suite's first test case. Each level left without
        // entries is cleared, so no stale names from the previous project remain.
        dialog.getFormField(Form.TARGET_PROJECT).addFormFieldListener(new XFormFieldListener() {
            public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                Workspace workspace = SoapUI.getWorkspace();
                Project project = workspace.getProjectByName(newValue);

                String[] testSuites = ModelSupport.getNames(project.getTestSuiteList());
                dialog.setOptions(Form.TARGET_TESTSUITE, testSuites);
                if (testSuites.length > 0) {
                    dialog.setValue(Form.TARGET_TESTSUITE, testSuites[0]);

                    TestSuite testSuite = project.getTestSuiteByName(testSuites[0]);

                    String[] testCases = ModelSupport.getNames(testSuite.getTestCaseList());
                    dialog.setOptions(Form.TARGET_TESTCASE, testCases);
                    if (testCases.length > 0) {
                        TestCase testCase = testSuite.getTestCaseByName(testCases[0]);
                        String[] securityTests = ModelSupport.getNames(testCase.getSecurityTestList());
                        dialog.setOptions(Form.TARGET_SECURITYTEST, securityTests);
                        if (securityTests.length > 0) {
                            // Target steps are offered only when the test case has at least one
                            // security test, because performClone needs a target security test to
                            // import into.
                            dialog.setOptions(Form.TARGET_TESTSTEPS, getTestStepNames(testCase));
                        } else {
                            dialog.setOptions(Form.TARGET_TESTSTEPS, new String[0]);
                        }
                    } else {
                        dialog.setOptions(Form.TARGET_SECURITYTEST, new String[0]);
                        dialog.setOptions(Form.TARGET_TESTSTEPS, new String[0]);
                    }
                } else {
                    dialog.setOptions(Form.TARGET_TESTCASE, new String[0]);
                    dialog.setOptions(Form.TARGET_SECURITYTEST, new String[0]);
                    dialog.setOptions(Form.TARGET_TESTSTEPS, new String[0]);
                }
            }
        });

        // The same cascade starts one level lower. The project is read from the dialog, the first
        // test case of the new suite is selected, and its security tests and securable steps fill
        // the remaining fields.
        dialog.getFormField(Form.TARGET_TESTSUITE).addFormFieldListener(new XFormFieldListener() {
            public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                Workspace workspace = SoapUI.getWorkspace();
                String projectName = dialog.getValue(Form.TARGET_PROJECT);
                Project project = workspace.getProjectByName(projectName);
                TestSuite testSuite = project.getTestSuiteByName(newValue);

                String[] testCases = ModelSupport.getNames(testSuite.getTestCaseList());
                dialog.setOptions(Form.TARGET_TESTCASE, testCases);
                if (testCases.length > 0) {
                    dialog.setValue(Form.TARGET_TESTCASE, testCases[0]);
                    TestCase testCase = testSuite.getTestCaseByName(testCases[0]);

                    String[] securityTests = ModelSupport.getNames(testCase.getSecurityTestList());
                    dialog.setOptions(Form.TARGET_SECURITYTEST, securityTests);
                    if (securityTests.length > 0) {
                        dialog.setOptions(Form.TARGET_TESTSTEPS, getTestStepNames(testCase));
                    } else {
                        dialog.setOptions(Form.TARGET_TESTSTEPS, new String[0]);
                    }
                } else {
                    dialog.setOptions(Form.TARGET_SECURITYTEST, new String[0]);
                    dialog.setOptions(Form.TARGET_TESTSTEPS, new String[0]);
                }
            }
        });

        // Only the security test and target step lists depend on the test case. Both are filled,
        // or both are cleared when the test case has no security tests.
        dialog.getFormField(Form.TARGET_TESTCASE).addFormFieldListener(new XFormFieldListener() {
            public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                Workspace workspace = SoapUI.getWorkspace();
                String projectName = dialog.getValue(Form.TARGET_PROJECT);
                Project project = workspace.getProjectByName(projectName);
                TestSuite testSuite = project.getTestSuiteByName(dialog.getValue(Form.TARGET_TESTSUITE));
                TestCase testCase = testSuite.getTestCaseByName(newValue);

                String[] securityTests = ModelSupport.getNames(testCase.getSecurityTestList());
                if (securityTests.length > 0) {
                    dialog.setOptions(Form.TARGET_SECURITYTEST, securityTests);
                    dialog.setOptions(Form.TARGET_TESTSTEPS, getTestStepNames(testCase));
                } else {
                    dialog.setOptions(Form.TARGET_SECURITYTEST, new String[0]);
                    dialog.setOptions(Form.TARGET_TESTSTEPS, new String[0]);
                }
            }
        });

        // The initial values point at the source step's own project, suite and test case. The cast
        // assumes the test case is a WsdlTestCase.
        WsdlTestCase testCase = (WsdlTestCase) testStep.getTestCase();
        WorkspaceImpl workspace = testCase.getTestSuite().getProject().getWorkspace();
        dialog.setOptions(Form.TARGET_PROJECT, ModelSupport.getNames(workspace.getOpenProjectList()));
        dialog.setValue(Form.TARGET_PROJECT, testCase.getTestSuite().getProject().getName());
        dialog.setOptions(Form.TARGET_TESTSUITE, ModelSupport.getNames(testCase.getTestSuite().getProject().getTestSuiteList()));
        dialog.setValue(Form.TARGET_TESTSUITE, testCase.getTestSuite().getName());
        List<TestCase> testCaseList = testCase.getTestSuite().getTestCaseList();
        dialog.setOptions(Form.TARGET_TESTCASE, ModelSupport.getNames(testCaseList));
        dialog.setValue(Form.TARGET_TESTCASE, testCase.getName());
        dialog.setOptions(Form.TARGET_TESTSTEPS, getTestStepNames(testCase));
        dialog.setOptions(Form.TARGET_SECURITYTEST, ModelSupport.getNames(testCase.getSecurityTestList()));
        // The source security test is found again by name within the step's test case. Its scans
        // for this step fill the list that performClone indexes into.
        SecurityTest securityTest = testCase.getSecurityTestByName(this.securityTest.getName());
        String[] names = ModelSupport.getNames(securityTest.getTestStepSecurityScanByType(testStep.getId(), SecurityScan.class));
        dialog.setOptions(Form.SECURITYCHECK, names);
        ((JFormDialog) dialog).getDialog().setResizable(false);
        return dialog;
    }

    /**
     * Sets return value 1, runs the clone with messages shown, reports how many steps changed, and
     * closes the dialog.
     */
    private class OkAction extends AbstractAction {
        private XFormDialog dialog;

        public OkAction() {
            super("OK");
        }

        public void setDialog(XFormDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            if (dialog != null) {
                ((SwingXFormDialog) dialog).setReturnValue(1);
                List<ModelItem> targetTestSteps = performClone(true);
                // The count is of distinct target steps, not of scans imported.
                UISupport.showInfoMessage("Updated " + targetTestSteps.size() + " TestSteps");

                dialog.setVisible(false);
            }
        }
    }

    /**
     * Sets return value 2 and hides the dialog without cloning anything.
     */
    private class CancelAction extends AbstractAction {
        private XFormDialog dialog;

        public CancelAction() {
            super("Cancel");
        }

        public void setDialog(XFormDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            if (dialog != null) {
                ((SwingXFormDialog) dialog).setReturnValue(2);
                dialog.setVisible(false);
            }
        }
    }

    /**
     * Clones like OK but leaves the dialog open for further rounds.
     */
    private class ApplyAction extends AbstractAction {
        private XFormDialog dialog;

        public ApplyAction() {
            super("Apply");
        }

        public void setDialog(XFormDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            if (dialog != null) {
                List<ModelItem> targetTestSteps = performClone(true);
                UISupport.showInfoMessage("Updated " + targetTestSteps.size() + " TestSteps");

                // Selections are cleared only after at least one step was updated. Pressing Apply
                // again at once then shows "No TestSteps selected.." instead of importing again.
                // After a round that changed nothing, the selections stay so they can be adjusted.
                if (targetTestSteps.size() > 0) {
                    ((XFormMultiSelectList) dialog.getFormField(Form.TARGET_TESTSTEPS)).setSelectedOptions(new String[0]);
                    ((XFormMultiSelectList) dialog.getFormField(Form.SECURITYCHECK)).setSelectedOptions(new String[0]);
                }
            }
        }
    }
}
