/*
 * Takes a one-time snapshot of a finished test suite run and exposes it as report fields. The
 * constructor copies the reason, start time, status, suite name and duration from the runner, so
 * later getters never query the runner again. Getters turn numeric and enum values into strings
 * for display. Two sub-reports supply nested data sources: test case results come from the one
 * passed in, and test properties come from one built from the suite.
 */
package com.eviware.soapui.reporting.reports.project;

import com.eviware.soapui.model.testsuite.TestRunner.Status;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.reporting.reports.common.TestPropertiesSubReportFactory.TestPropertiesSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.TestRunnerResultWrapper;
import com.eviware.soapui.reporting.reports.testsuite.TestSuiteTestCaseResultsSubReportFactory.TestSuiteTestCaseResultsSubReport;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.jasperreports.engine.JRDataSource;

public class TestSuiteRunnerResultWrapper {
    private final TestSuiteTestCaseResultsSubReport testRunnerResultsSubReport;
    private TestPropertiesSubReport testPropertiesSubReport;
    private String reason;
    private long startTime;
    private Status status;
    private String testSuiteName;
    private long timeTaken;
    /**
     * Keeps only hour, minute and second, so the calendar date of the start time does not appear
     * in the report.
     */
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public TestSuiteRunnerResultWrapper(TestSuiteRunner testSuiteRunner,
            TestSuiteTestCaseResultsSubReport testRunnerResultsSubReport) {
        this.testRunnerResultsSubReport = testRunnerResultsSubReport;
        this.reason = testSuiteRunner.getReason();
        this.startTime = testSuiteRunner.getStartTime();
        this.status = testSuiteRunner.getStatus();
        this.testSuiteName = testSuiteRunner.getTestSuite().getName();
        this.timeTaken = testSuiteRunner.getTimeTaken();
        // Built from the suite itself rather than the runner, so it lists the suite's properties.
        this.testPropertiesSubReport = new TestPropertiesSubReport(testSuiteRunner.getTestSuite());

    }

    public String getReason() {
        return reason;
    }

    public TestSuiteTestCaseResultsSubReport getTestRunnerResultsSubReport() {
        return testRunnerResultsSubReport;
    }

    /**
     * The stored millisecond timestamp is formatted in the JVM default time zone, so a run started
     * at 14:05:09 local time shows "14:05:09".
     */
    public String getStartTime() {
        return timeFormat.format(new Date(startTime));
    }

    public String getStatus() {
        return status.toString();
    }

    public String getTestSuiteName() {
        return testSuiteName;
    }

    /**
     * Passes the raw number with no unit or formatting, so 1500 becomes "1500".
     */
    public String getTimeTaken() {
        return String.valueOf(timeTaken);
    }

    public JRDataSource getTestProperties() {
        return testPropertiesSubReport.getJRDataSource();
    }

    /**
     * The cast expects the sub-report's data source to be an ExportableJRBeanCollectionDataSource,
     * and fails at runtime with ClassCastException if it is any other type.
     */
    @SuppressWarnings("unchecked")
    public ExportableJRBeanCollectionDataSource<TestRunnerResultWrapper> getTestRunnerResults() {
        return (ExportableJRBeanCollectionDataSource<TestRunnerResultWrapper>) testRunnerResultsSubReport
                .getJRDataSource();
    }

}
