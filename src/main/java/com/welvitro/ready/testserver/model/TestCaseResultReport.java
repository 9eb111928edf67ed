/*
 * Records a test case's name and one TestStepResultReport per entry in the runner's results, in
 * the runner's order. TestSuiteResultReport creates these for each case it reports.
 */
package com.welvitro.ready.testserver.model;

import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.ArrayList;
import java.util.List;

public class TestCaseResultReport {

    private final String testCaseName;
    private final List<TestStepResultReport> testStepResultReports;

    /**
     * The step list is read once here, so results the runner gains later are not reflected.
     */
    public TestCaseResultReport(TestCaseRunner testCaseRunner){
        testCaseName = testCaseRunner.getTestCase().getName();
        testStepResultReports = new ArrayList<>();

        // each TestCaseRunner contains a list of TestStepResults
        List<TestStepResult> testStepResultList = testCaseRunner.getResults();
        for (TestStepResult testStepResult: testStepResultList){
            testStepResultReports.add(new TestStepResultReport(testStepResult));
        }
    }

    public String getTestCaseName() {
        return testCaseName;
    }

    public List<TestStepResultReport> getTestStepResultReports() {
        return testStepResultReports;
    }
}
