/*
 * Holds a suite name and its case reports. A suite runner contributes one TestCaseResultReport per
 * case runner. A single test case run is wrapped under a caller-given suite name, so
 * ProjectResultReport always has a suite level to nest cases under.
 */
package com.welvitro.ready.testserver.model;

import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;

import java.util.ArrayList;
import java.util.List;

public class TestSuiteResultReport {

    private final String testSuiteName;
    private final List<TestCaseResultReport> testCaseResultReports;

    // Constructor for TestSuiteRunner
    public TestSuiteResultReport( TestSuiteRunner testSuiteRunner ) {
        testSuiteName = testSuiteRunner.getTestSuite().getName();
        testCaseResultReports = new ArrayList<>();

        // each TestSuiteRunner contains a list of TestCaseRunners
        List<TestCaseRunner> testCaseRunners = testSuiteRunner.getResults();
        for ( TestCaseRunner testCaseRunner: testCaseRunners ) {
            testCaseResultReports.add( new TestCaseResultReport( testCaseRunner ) );
        }
    }

    // Constructor for wrapping a TestCaseRunner inside a TestSuiteRunner
    public TestSuiteResultReport( String testSuiteName, TestCaseRunner testCaseRunner ) {
        this.testSuiteName = testSuiteName;
        this.testCaseResultReports = new ArrayList<>();
        this.testCaseResultReports.add( new TestCaseResultReport( testCaseRunner ) );
    }

    public String getTestSuiteName() {
        return testSuiteName;
    }

    public List<TestCaseResultReport> getTestCaseResultReports() {
        return testCaseResultReports;
    }
}
