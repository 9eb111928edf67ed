/*
 * Copies a finished test case run's fields out of its runner when it is built, so the report row
 * never reads the runner again, and returns them as strings for the report. Step results and
 * failed steps stay as sub-reports and become bean collection data sources only when their getter
 * is called.
 */
package com.eviware.soapui.reporting.reports.support;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.jasperreports.engine.JRDataSource;

import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.reporting.reports.testcase.FailedTestStepsSubReportFactory;
import com.eviware.soapui.reporting.reports.testcase.TestStepResultsSubReport;

// Report row of one finished test case run, with its step results and failed steps.
public class TestRunnerResultWrapper
{
    private final String testCaseId;
    private final String testCaseName;
    private final String status;
    private final String reason;
    private final long startTime;
    private final long timeTaken;
    private final TestStepResultsSubReport stepResults;
    private final FailedTestStepsSubReportFactory.FailedTestStepsSubReport failedSteps;

    public TestRunnerResultWrapper( TestCaseRunner testRunner, TestStepResultsSubReport stepResults,
            FailedTestStepsSubReportFactory.FailedTestStepsSubReport failedSteps )
    {
        testCaseId = testRunner.getTestCase().getId();
        testCaseName = testRunner.getTestCase().getName();
        // String.valueOf turns a null status into the text "null" rather than null.
        status = String.valueOf( testRunner.getStatus() );
        reason = testRunner.getReason();
        startTime = testRunner.getStartTime();
        timeTaken = testRunner.getTimeTaken();
        this.stepResults = stepResults;
        this.failedSteps = failedSteps;
    }

    public String getTestCaseId()
    {
        return testCaseId;
    }

    public String getTestCaseName()
    {
        return testCaseName;
    }

    public String getStatus()
    {
        return status;
    }

    public String getReason()
    {
        return reason;
    }

    public String getStartTime()
    {
        // Gives only hours, minutes and seconds in the JVM's default time zone, so a run started
        // at 13:05:09 local time shows "13:05:09" and the date is dropped.
        return new SimpleDateFormat( "HH:mm:ss" ).format( new Date( startTime ) );
    }

    public String getTimeTaken()
    {
        return String.valueOf( timeTaken );
    }

    @SuppressWarnings( "rawtypes" )
    public ExportableJRBeanCollectionDataSource getTestStepResults()
    {
        // A null sub-report gives a null data source; otherwise the cast assumes the sub-report
        // builds an ExportableJRBeanCollectionDataSource and throws ClassCastException if it does
        // not.
        return stepResults == null ? null : ( ExportableJRBeanCollectionDataSource )stepResults.getJRDataSource();
    }

    @SuppressWarnings( "rawtypes" )
    public ExportableJRBeanCollectionDataSource getFailedTestSteps()
    {
        return failedSteps == null ? null : ( ExportableJRBeanCollectionDataSource )failedSteps.getJRDataSource();
    }
}
