/*
 * Creates one load test for each test case in a test suite, then brings the last one created into
 * view. perform walks the suite's test cases in order and asks findNextLoadTestName for a label
 * that no load test in the project already uses. It then adds the load test to the project,
 * registers it as a property listener on its test case and records a test case as its source.
 * checkIfLoadTestNameExists rescans the project on every call, so load tests made earlier in the
 * same loop count as taken.
 */
package com.eviware.loadui.ui.actions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.preferences.UserPreferences;

/**
 * Places the action in the test-suite menu between the runner and rename actions, with separators
 * on both sides.
 */
@ActionConfiguration(targetType = WsdlTestSuite.class, actionGroup = "WsdlTestSuiteActions", afterAction = "TestSuiteTestRunnerAction", beforeAction = "RenameTestSuiteAction", separatorAfter = true, separatorBefore = true)
public class GenerateLoadUITestsTestSuiteAction extends AbstractSoapUIAction<WsdlTestSuite> {
    public static final String ACTION_ID = "GenerateLoadUITestsTestSuiteAction";
    private UserPreferences userPreferences = new UserPreferences();

    public GenerateLoadUITestsTestSuiteAction() {
        super(ACTION_ID, "Create Load Tests", "Select contained TestCases to run with Performance Tests");
    }

    @Override
    public void perform(WsdlTestSuite suite, Object param) {
        int testCaseCount = suite.getTestCaseCount();
        LoadTestModelItem lastLoadTest = null;
        for (int i = 0; i < testCaseCount; i++) {
            WsdlTestCase nextTestCase = suite.getTestCaseAt(i);
            String name = nextTestCase.getLabel() + " LoadTest";
            // Two test cases labelled "Login" yield "Login LoadTest" and then "Login LoadTest 1",
            // because the first one is already in the project when the second is named.
            name = findNextLoadTestName(suite, name);
            LoadTestModelItem loadUITest = nextTestCase.getProject().addNewLoadUITest(name, nextTestCase.getId());
            nextTestCase.addPropertyChangeListener(loadUITest);
            loadUITest.getSettings().setString("soapUIObjectSourceType", "soapUIObjectSourceType_TestCase");
            lastLoadTest = loadUITest;
        }
        // An empty suite creates nothing, so nothing is selected and no analytics event is sent.
        if (lastLoadTest != null) {
            UISupport.selectAndShow(lastLoadTest);
            UISupport.select(lastLoadTest);
            // A ReadyApiActions passed as param replaces the default event.
            Analytics.trackAction(param instanceof ReadyApiActions ? (ReadyApiActions) param : ReadyApiActions.CREATE_LOAD_TEST,
                    "Source", "TestSuite", "Amount", Integer.toString(testCaseCount));
        }
    }

    private static String findNextLoadTestName(TestSuite suite, String newName) {
        if (!checkIfLoadTestNameExists(suite, newName)) {
            return newName;
        }

        int index = 1;
        boolean isNewName = false;
        String indexedName = null;
        // Tries suffixes " 1", " 2", " 3" and so on, returning the first that is free.
        while (!isNewName) {
            indexedName = newName + makeIndexSuffix(index);
            isNewName = !checkIfLoadTestNameExists(suite, indexedName);
            index++;
        }

        return indexedName;
    }

    private static boolean checkIfLoadTestNameExists(TestSuite suite, String newName) {
        int loadTestCount = suite.getProject().getLoadUITestCount();

        for (int i = 0; i < loadTestCount; i++) {
            String nextLabel = suite.getProject().getLoadUITestAt(i).getName();
            // Matching is exact and case-sensitive.
            if (nextLabel.equals(newName)) {
                return true;
            }
        }

        return false;
    }

    private static String makeIndexSuffix(int number) {
        return String.format(" %d", number);
    }
}
