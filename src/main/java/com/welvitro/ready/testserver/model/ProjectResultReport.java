/*
 * Builds a report of one run from a runner: project name, status, start time, time taken, an
 * execution ID, a tree of suite reports and a list of unresolved files. The public constructors
 * walk the runner's results into TestSuiteResultReport, which builds TestCaseResultReport, which
 * builds TestStepResultReport. A pending report from the static factory has PENDING status, zero
 * timings, an empty name and an empty suite list, and carries the given unresolved files. Reports
 * built from a runner always have an empty unresolved list.
 */
package com.welvitro.ready.testserver.model;

import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.welvitro.ready.recipe.teststeps.UnresolvedFileStruct;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ApiModel(value = "ProjectResultReport", description = "Report for test recipe execution")
public class ProjectResultReport {
    private final String                projectName;
    private       TestRunner.Status     status;
    private final List<TestSuiteResultReport> testSuiteResultReports;
    private final Long                  timeTaken;
    private final Long                  startTime;
    private final String                executionID;
    /**
     * Reports built from a runner get an immutable empty list here, so only pending reports carry
     * entries.
     */
    private       List<UnresolvedFileStruct> unresolvedFiles;

    // Make a Pending ProjectResultReport.
    public static ProjectResultReport makePendingProjectResultReport( String executionID, List<UnresolvedFileStruct> unresolvedFileStructs ) {
        // The private constructor leaves status and unresolvedFiles unset, so the factory must
        // assign both or they stay null.
        ProjectResultReport pendingResultReport = new ProjectResultReport( executionID );
        pendingResultReport.status              = TestRunner.Status.PENDING;
        pendingResultReport.unresolvedFiles     = unresolvedFileStructs;
        return pendingResultReport;
    }

    // Make from a runner. It may have been canceled, finished, etc.
    public ProjectResultReport(TestRunner projectResult, String executionID) {
        status      = projectResult.getStatus();
        timeTaken   = projectResult.getTimeTaken();
        startTime   = projectResult.getStartTime();
        this.executionID = executionID;
        this.unresolvedFiles = Collections.emptyList();
        testSuiteResultReports = new ArrayList<>();

        if (projectResult instanceof ProjectRunner) {
            ProjectRunner projectResultCast = (ProjectRunner) projectResult;
            projectName = projectResultCast.getProject().getName();
            List<TestSuiteRunner> testSuiteRunnerList = projectResultCast.getResults();
            for (TestSuiteRunner testSuiteRunner : testSuiteRunnerList) {
                testSuiteResultReports.add(new TestSuiteResultReport(testSuiteRunner));
            }
        } else if (projectResult instanceof TestSuiteRunner) {
            TestSuiteRunner testSuiteRunner = (TestSuiteRunner) projectResult;
            projectName = testSuiteRunner.getTestSuite().getProject().getName();
            testSuiteResultReports.add(new TestSuiteResultReport(testSuiteRunner));
        } else if (projectResult instanceof TestCaseRunner) {
            TestCaseRunner testCaseRunner = (TestCaseRunner) projectResult;
            projectName = testCaseRunner.getTestCase().getTestSuite().getProject().getName();
            testSuiteResultReports.add(new TestSuiteResultReport(testCaseRunner.getTestCase().getTestSuite().getName(), testCaseRunner));
        } else {
            projectName = "";
        }
    }

    // Constructor for new ProjectResultReport from existing ProjectRunner
    public ProjectResultReport(ProjectRunner projectResult, String executionID) {
        projectName = projectResult.getProject().getName();
        status      = projectResult.getStatus();
        timeTaken   = projectResult.getTimeTaken();
        startTime   = projectResult.getStartTime();
        this.executionID = executionID;
        testSuiteResultReports = new ArrayList<>();

        List<TestSuiteRunner> testSuiteRunnerList = projectResult.getResults();
        for (TestSuiteRunner testSuiteRunner : testSuiteRunnerList) {
            testSuiteResultReports.add(new TestSuiteResultReport(testSuiteRunner));
        }

        unresolvedFiles = Collections.emptyList();
    }

    // Constructor for new ProjectResultReport to be populated after creation
    // This constructor is used exclusively by makePendingProjectResultReport().
    private ProjectResultReport(String executionID) {
        projectName = "";
        timeTaken   = 0L;
        startTime   = 0L;
        this.executionID = executionID;
        // The list is immutable, so adding a suite report to a pending report throws
        // UnsupportedOperationException.
        testSuiteResultReports = Collections.emptyList();
    }

    public String getProjectName() {
        return projectName;
    }

    public TestRunner.Status getStatus() {
        return status;
    }

    public List<TestSuiteResultReport> getTestSuiteResultReports() {
        return testSuiteResultReports;
    }

    public Long getTimeTaken() {
        return timeTaken;
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getExecutionID() {
        return executionID;
    }

    public List<UnresolvedFileStruct> getUnresolvedFiles() {
        return unresolvedFiles;
    }
}
