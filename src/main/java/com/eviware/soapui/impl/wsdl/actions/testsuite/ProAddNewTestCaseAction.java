/*
 * Asks for a new test case name, suggesting "TestCase " followed by the current count plus one,
 * and asks again while a test case with the trimmed name already exists. In a composite project it
 * also refuses a name equal to an existing case's name. It then creates the test case, records an
 * analytics action and opens the new case in the desktop.
 */
package com.eviware.soapui.impl.wsdl.actions.testsuite;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.SoapUIActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.util.List;

public class ProAddNewTestCaseAction extends AddNewTestCaseAction {

    @Override
    public void perform(WsdlTestSuite testSuite, Object param) {
        String testCaseName = UISupport.prompt("Specify name of TestCase", "New TestCase", "TestCase " + (testSuite.getTestCaseCount() + 1));

        // Cancelling the first prompt ends the action with nothing created.
        if (testCaseName == null) {
            return;
        }

        // The lookup uses the trimmed name, but the case is created and compared below with the
        // name exactly as typed.
        while (testSuite.getTestCaseByName(testCaseName.trim()) != null) {
            testCaseName = UISupport.prompt("Specify unique name of TestCase", "Rename TestCase", testCaseName);

            // A cancelled or empty reply to the rename prompt ends the action.
            if (StringUtils.isNullOrEmpty(testCaseName)) {
                return;
            }
        }

        // The cast to WsdlProjectPro is what gives access to isComposite.
        WsdlProjectPro project = (WsdlProjectPro) testSuite.getProject();
        if (project.isComposite()) {
            List<TestCase> listTestCase = testSuite.getTestCaseList();
            for (TestCase testCase : listTestCase) {
                // The comparison is exact and case-sensitive, so "Login" and "login" do not clash
                // here.
                if (testCaseName.equals(testCase.getName())) {
                    UISupport.showErrorMessage("Composite project: TestCase with this name already exists.");
                    return;
                }
            }
        }
        WsdlTestCase addNewTestCase = testSuite.addNewTestCase(testCaseName);

        Analytics.trackAction(SoapUIActions.CREATE_TEST_CASE.getActionName());

        UISupport.showDesktopPanel(addNewTestCase);
    }
}
