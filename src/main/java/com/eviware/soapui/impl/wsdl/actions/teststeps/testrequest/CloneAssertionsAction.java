/*
 * Copies selected assertions from one HTTP request test step onto chosen steps of the same type in
 * any open project. perform records the source step, passes the license gate, and builds the
 * dialog once with cascading listeners that refill the TestSuite, TestCase and TestSteps lists
 * when a parent selection changes. It then preloads every list with the source's own project,
 * suite and case. performClone reads the selections and imports the assertions; it runs when OK is
 * pressed and also from the Apply button, and both paths rely on the step and testCase fields set
 * by the latest perform call.
 */
package com.eviware.soapui.impl.wsdl.actions.teststeps.testrequest;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.components.ModelItemListDesktopPanel;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.support.XFormMultiSelectList;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CloneAssertionsAction extends AbstractSoapUIAction<HttpRequestTestStep> {
    public static final String SOAPUI_ACTION_ID = "CloneAssertionsAction";
    /**
     * Built once per action instance; its listeners read the step field, so they filter by the
     * class of the step passed to the most recent perform.
     */
    private XFormDialog dialog;
    /**
     * Source step's test case, set in perform; performClone uses it only to reach the workspace,
     * because a local variable there shadows it.
     */
    private WsdlTestCase testCase;
    private HttpRequestTestStep step;

    public CloneAssertionsAction() {
        super("Clone Assertions", "Clones an arbitrary number of Assertions from this TestStep to other TestSteps");
    }

    @Override
    public void perform(HttpRequestTestStep target, Object param) {
        step = target;

        if (!(SoapUIPro.getLicenseData() != null && !SoapUIPro.getLicenseData().isExpired())) {
            if (!EnterMissingLicenseAction.perform()) return;
        }

        if (dialog == null) {
            dialog = ADialogBuilder.buildDialog(Form.class);
            // Changing the project refills the suite list and preselects its first suite, then
            // fills the cases of that suite and preselects the first one, and finally lists that
            // case's steps whose type matches the source step; an empty level clears every list
            // below it. For example, a project with suites [A, B] selects A, and if A has no test
            // cases, both the case and step lists become empty.
            dialog.getFormField(Form.PROJECT).addFormFieldListener(new XFormFieldListener() {

                public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                    String projectName = newValue;

                    Project project = SoapUI.getWorkspace().getProjectByName(projectName);
                    String[] testSuites = ModelSupport.getNames(project.getTestSuiteList());
                    dialog.setOptions(Form.TESTSUITE, testSuites);
                    if (testSuites.length > 0) {
                        dialog.setValue(Form.TESTSUITE, testSuites[0]);
                        TestSuite testSuite = project.getTestSuiteByName(testSuites[0]);
                        String[] testCases = ModelSupport.getNames(testSuite.getTestCaseList());
                        dialog.setOptions(Form.TESTCASE, testCases);
                        if (testCases.length > 0) {
                            dialog.setValue(Form.TESTCASE, testCases[0]);
                            TestCase testCase = testSuite.getTestCaseByName(testCases[0]);
                            String[] testSteps = ModelSupport.getNames(testCase.getTestStepsOfType(step.getClass()));
                            dialog.setOptions(Form.TARGET_STEPS, testSteps);
                        } else {
                            dialog.setOptions(Form.TARGET_STEPS, new String[0]);
                        }
                    } else {
                        dialog.setOptions(Form.TESTCASE, new String[0]);
                        dialog.setOptions(Form.TARGET_STEPS, new String[0]);
                    }
                }
            });

            // Same cascade one level down: a suite name the project does not know yields an empty
            // case list, because the null check comes before testSuite is dereferenced, and an
            // empty case list clears the step list.
            dialog.getFormField(Form.TESTSUITE).addFormFieldListener(new XFormFieldListener() {

                public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                    String projectName = dialog.getValue(Form.PROJECT);

                    Project project = SoapUI.getWorkspace().getProjectByName(projectName);
                    TestSuite testSuite = project.getTestSuiteByName(newValue);
                    String[] testCases = testSuite == null ? new String[0] : ModelSupport.getNames(testSuite.getTestCaseList());
                    dialog.setOptions(Form.TESTCASE, testCases);
                    if (testCases.length > 0) {
                        dialog.setValue(Form.TESTCASE, testCases[0]);
                        TestCase testCase = testSuite.getTestCaseByName(testCases[0]);
                        String[] testSteps = ModelSupport.getNames(testCase.getTestStepsOfType(step.getClass()));
                        dialog.setOptions(Form.TARGET_STEPS, testSteps);
                    } else {
                        dialog.setOptions(Form.TARGET_STEPS, new String[0]);
                    }
                }

            });

            // Only the step list depends on the test case, so this listener just refreshes the
            // matching-type steps for the newly selected case.
            dialog.getFormField(Form.TESTCASE).addFormFieldListener(new XFormFieldListener() {

                public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
                    String projectName = dialog.getValue(Form.PROJECT);

                    Project project = SoapUI.getWorkspace().getProjectByName(projectName);
                    TestSuite testSuite = project.getTestSuiteByName(dialog.getValue(Form.TESTSUITE));
                    TestCase testCase = testSuite.getTestCaseByName(newValue);
                    String[] testSteps = ModelSupport.getNames(testCase.getTestStepsOfType(step.getClass()));
                    dialog.setOptions(Form.TARGET_STEPS, testSteps);
                }

            });

            // Apply runs performClone without closing the dialog, so several sets of targets can
            // be cloned in one session.
            dialog.addAction(new ApplyAction());
        }


        // Every list is reset to the source step's own location on each call, overriding whatever
        // the cached dialog last showed; the assertion list holds the source's assertions, whose
        // positions performClone later uses as indexes.
        testCase = (WsdlTestCase) target.getTestCase();
        WorkspaceImpl workspace = testCase.getTestSuite().getProject().getWorkspace();

        dialog.setOptions(Form.PROJECT, ModelSupport.getNames(workspace.getOpenProjectList()));
        dialog.setValue(Form.PROJECT, testCase.getTestSuite().getProject().getName());

        dialog.setOptions(Form.TESTSUITE, ModelSupport.getNames(testCase.getTestSuite().getProject().getTestSuiteList()));
        dialog.setValue(Form.TESTSUITE, testCase.getTestSuite().getName());

        List<TestCase> testCaseList = testCase.getTestSuite().getTestCaseList();
        dialog.setOptions(Form.TESTCASE, ModelSupport.getNames(testCaseList));
        dialog.setValue(Form.TESTCASE, testCase.getName());

        dialog.setOptions(Form.TARGET_STEPS, ModelSupport.getNames(testCase.getTestStepsOfType(target.getClass())));
        dialog.setOptions(Form.ASSERTIONS, ModelSupport.getNames(target.getTestRequest().getAssertionList()));

        if (dialog.show()) {
            List<ModelItem> updated = performClone();

            // The list panel opens only when requested and at least one step changed; otherwise a
            // count is shown, and it shows zero after performClone has already reported an empty
            // selection.
            if (dialog.getBooleanValue(Form.OPENLIST) && updated.size() > 0)
                UISupport.showDesktopPanel(new ModelItemListDesktopPanel("Updated TestRequests",
                        "The following TestRequests where updated with new assertions",
                        updated.toArray(new ModelItem[updated.size()])));
            else
                UISupport.showInfoMessage("Updated " + updated.size() + " steps");
        }
    }

    /**
     * Returns each distinct target step that gained at least one assertion, meaning
     * importAssertion returned non-null for it; an empty target or assertion selection shows an
     * error and returns an empty list before anything is changed.
     */
    public List<ModelItem> performClone() {
        List<ModelItem> updated = new ArrayList<ModelItem>();
        String projectName = dialog.getValue(Form.PROJECT);
        String testSuiteName = dialog.getValue(Form.TESTSUITE);
        String testCaseName = dialog.getValue(Form.TESTCASE);

        String[] targetTestStepNames = StringUtils.toStringArray(((XFormMultiSelectList) dialog.getFormField(Form.TARGET_STEPS)).getSelectedOptions());
        if (targetTestStepNames.length == 0) {
            UISupport.showErrorMessage("No TestSteps selected..");
            return updated;
        }

        int[] assertionIndexes = ((XFormOptionsField) dialog.getFormField(Form.ASSERTIONS)).getSelectedIndexes();
        if (assertionIndexes.length == 0) {
            UISupport.showErrorMessage("No Assertions selected..");
            return updated;
        }

        // Names are resolved again from the current dialog values, so the target may sit in a
        // different open project from the source.
        Project project = testCase.getTestSuite().getProject().getWorkspace().getProjectByName(projectName);
        TestSuite testSuite = project.getTestSuiteByName(testSuiteName);

        TestCase testCase = testSuite.getTestCaseByName(testCaseName);
        boolean overwrite = dialog.getBooleanValue(Form.OVERWRITE);
        for (String targetStepName : targetTestStepNames) {
            // The cast holds for names offered by perform and the listeners, since those lists
            // contain only steps of the source step's class.
            HttpRequestTestStep targetRequestStep = (HttpRequestTestStep) testCase.getTestStepByName(targetStepName);
            TestRequest target = targetRequestStep.getTestRequest();

            // Clearing the source step itself would remove the very assertions being copied, so
            // that target is skipped with a message; for any other target, Clear Existing removes
            // assertions at index 0 until the count reaches zero.
            if (dialog.getBooleanValue(Form.CLEAR_EXISTING) && step.equals(targetRequestStep)) {
                UISupport.showInfoMessage("Cloning assertions to the source TestStep with clearing existing ones won't cause any action", "");
                continue;
            } else if (dialog.getBooleanValue(Form.CLEAR_EXISTING)) {
                while (target.getAssertionCount() > 0) {
                    target.removeAssertion(target.getAssertionAt(0));
                }
            }

            for (int index : assertionIndexes) {
                // Indexes point into the source step's assertion list, so each assertion is read
                // from the source, not from the target being cleared or filled.
                WsdlMessageAssertion assertionAt = (WsdlMessageAssertion) step.getAssertionAt(index);

                String newName = assertionAt.getName();
                // A clashing name is renamed once: within the source step "Contains" becomes "Copy
                // of Contains", and in another step it becomes "Contains1".
                if (target.getAssertionByName(assertionAt.getName()) != null) {
                    if (step.equals(targetRequestStep)) {
                        newName = "Copy of " + assertionAt.getName();
                    } else {
                        newName = newName + "1";
                    }
                }

                // The contains check keeps a step listed once even when several assertions land on
                // it; overwrite comes from the Overwrite checkbox and is passed along with the
                // chosen name.
                if (target.importAssertion(assertionAt, overwrite, true, newName) != null && !updated.contains(targetRequestStep)) {
                    updated.add(targetRequestStep);
                }
            }
        }
        return updated;
    }

    @AForm(description = "Specify target Project/TestSuite/TestCase/TestStep(s) and select Assertions to clone", name = "Clone Assertions", helpUrl = "http://www.soapui.org/Functional-Testing/assertion-test-step.html", icon = "/applications-system.png")
    public interface Form {

        @AField(name = "Assertions", description = "The Assertions to clone", type = AField.AFieldType.MULTILIST)
        public final static String ASSERTIONS = "Assertions";

        @AField(name = "Target Project", description = "The target Project for the cloned Assertion(s)", type = AField.AFieldType.ENUMERATION)
        public final static String PROJECT = "Target Project";

        @AField(name = "Target TestSuite", description = "The target TestSuite for the cloned Assertion(s)", type = AField.AFieldType.ENUMERATION)
        public final static String TESTSUITE = "Target TestSuite";

        @AField(name = "Target TestCase", description = "The target TestCase for the cloned Assertion(s)", type = AField.AFieldType.ENUMERATION)
        public final static String TESTCASE = "Target TestCase";

        @AField(name = "Target TestSteps", description = "The TestRequests to clone to", type = AField.AFieldType.MULTILIST)
        public final static String TARGET_STEPS = "Target TestSteps";

        @AField(name = "Overwrite", description = "Overwrite existing Singular Assertion(s)", type = AField.AFieldType.BOOLEAN)
        public final static String OVERWRITE = "Overwrite";

        @AField(name = "Clear Existing", description = "Remove all existing assertions", type = AField.AFieldType.BOOLEAN)
        public final static String CLEAR_EXISTING = "Clear Existing";

        @AField(name = "Open List", description = "Open List of updated TestRequests", type = AField.AFieldType.BOOLEAN)
        public final static String OPENLIST = "Open List";
    }

    /**
     * Dialog button that clones with the current selections while keeping the dialog open and
     * reports how many steps changed; it shares performClone and the action's fields with the OK
     * path.
     */
    private class ApplyAction extends AbstractAction {
        public ApplyAction() {
            super("Apply");
            putValue(Action.SHORT_DESCRIPTION, "Applies current configuration");
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            List<ModelItem> modelItems = performClone();
            UISupport.showInfoMessage("Updated  " + modelItems.size() + " TestSteps");
        }

    }
}
