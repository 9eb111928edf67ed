// Stand-in for the host framework's functional test runner: written from this project's callers.
package com.eviware.soapui.tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.CommandLine;

import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.report.JUnitReportCollector;

// Runs the test cases of a project (or of one suite / case), prints each step and fails on failures.
public class SoapUITestCaseRunner extends AbstractSoapUITestRunner
{
    private boolean ignoreErrors;
    private boolean printReport;
    private boolean junitReport;
    private final JUnitReportCollector reportCollector = new JUnitReportCollector();
    private int testCaseCount;
    private int testStepCount;
    private int assertionFailures;
    private final List<TestCase> failedTests = new ArrayList<>();
    private final StepListener stepListener = new StepListener();
    private TestSuiteRunner suiteRunner;

    public SoapUITestCaseRunner()
    {
        this( "TestCase Runner" );
    }

    public SoapUITestCaseRunner( String title )
    {
        super( title );
    }

    protected SoapUIOptions initCommandLineOptions()
    {
        SoapUIOptions options = super.initCommandLineOptions();
        options.addOption( "r", false, "Prints a small summary report" );
        options.addOption( "I", false, "Do not stop if error occurs, ignore them" );
        options.addOption( "j", false, "Sets the output to include JUnit XML reports" );
        return options;
    }

    protected boolean processCommandLine( CommandLine cmd )
    {
        printReport = cmd.hasOption( "r" );
        ignoreErrors = cmd.hasOption( "I" );
        junitReport = cmd.hasOption( "j" );
        return super.processCommandLine( cmd );
    }

    protected boolean runRunner() throws Exception
    {
        WsdlProject project = loadProject();
        initProject( project );
        initProjectProperties( project );
        long start = System.currentTimeMillis();
        log.info( "Running tests in project [" + project.getName() + "]" );

        if( getTestSuite() == null && getTestCase() == null )
            runProject( project );
        else
        {
            for( TestSuite suite : project.getTestSuiteList() )
            {
                if( getTestSuite() != null && !getTestSuite().equals( suite.getName() ) )
                    continue;
                if( getTestCase() == null )
                    runSuite( ( WsdlTestSuite )suite );
                else
                {
                    TestCase testCase = suite.getTestCaseByName( getTestCase() );
                    if( testCase != null )
                        runTestCase( ( WsdlTestCase )testCase );
                }
            }
        }

        exportReports( project );
        if( isSaveAfterRun() )
            project.save();

        log.info( "Ran " + testCaseCount + " test cases (" + testStepCount + " steps) in "
                + ( System.currentTimeMillis() - start ) + "ms, " + failedTests.size() + " failed, " + assertionFailures
                + " failed steps" );
        if( printReport )
        {
            System.out.println( "Total TestCases: " + testCaseCount + " (" + failedTests.size() + " failed)" );
            System.out.println( "Total TestSteps: " + testStepCount + " (" + assertionFailures + " failed)" );
        }
        if( !failedTests.isEmpty() && !ignoreErrors )
        {
            StringBuilder names = new StringBuilder();
            for( TestCase tc : failedTests )
                names.append( names.length() == 0 ? "" : ", " ).append( tc.getName() );
            throw new Exception( "Failed test cases: [" + names + "]" );
        }
        return true;
    }

    protected void initProject( WsdlProject project )
    {
    }

    protected void exportReports( WsdlProject project )
    {
        if( junitReport )
            exportJUnitReports( reportCollector, getAbsoluteOutputFolder( project ), project );
    }

    // Writes the collected JUnit reports into the folder.
    public void exportJUnitReports( JUnitReportCollector collector, String folder, WsdlProject project )
    {
        collector.saveReports( folder );
    }

    // the project's run listeners (its reports) see each suite run (no project runner: null)
    protected void runProject( WsdlProject project )
    {
        ProjectRunListener[] listeners = project.getProjectRunListeners();
        for( ProjectRunListener listener : listeners )
            listener.beforeRun( null, null );
        for( TestSuite suite : project.getTestSuiteList() )
            if( !suite.isDisabled() )
            {
                for( ProjectRunListener listener : listeners )
                    listener.beforeTestSuite( null, null, suite );
                suiteRunner = null;
                runSuite( ( WsdlTestSuite )suite );
                if( suiteRunner != null )
                    for( ProjectRunListener listener : listeners )
                        listener.afterTestSuite( null, null, suiteRunner );
            }
        for( ProjectRunListener listener : listeners )
            listener.afterRun( null, null );
    }

    // runs the suite through its runner, so the suite's run listeners (its reports) see the run
    protected void runSuite( WsdlTestSuite testSuite )
    {
        log.info( "Running TestSuite [" + testSuite.getName() + "]" );
        List<TestCase> testCases = testSuite.getTestCaseList();
        for( TestCase testCase : testCases )
            addListeners( testCase );
        try
        {
            suiteRunner = testSuite.run( new PropertiesMap(), false );
            for( TestCaseRunner runner : suiteRunner.getResults() )
                finished( runner );
        }
        finally
        {
            for( TestCase testCase : testCases )
                removeListeners( testCase );
        }
    }

    protected void runTestCase( WsdlTestCase testCase )
    {
        log.info( "Running TestCase [" + testCase.getName() + "]" );
        addListeners( testCase );
        try
        {
            finished( testCase.run( new PropertiesMap(), false ) );
        }
        finally
        {
            removeListeners( testCase );
        }
    }

    private void finished( TestCaseRunner runner )
    {
        TestCase testCase = runner.getTestCase();
        testCaseCount++ ;
        if( runner.getStatus() == TestRunner.Status.FAILED )
        {
            failedTests.add( testCase );
            log.error( "TestCase [" + testCase.getName() + "] failed: " + runner.getReason() );
        }
        else
            log.info( "TestCase [" + testCase.getName() + "] finished with status [" + runner.getStatus() + "] in "
                    + runner.getTimeTaken() + "ms" );
    }

    protected void addListeners( TestCase testCase )
    {
        testCase.addTestRunListener( stepListener );
        if( junitReport )
            testCase.addTestRunListener( reportCollector );
    }

    protected void removeListeners( TestCase testCase )
    {
        testCase.removeTestRunListener( stepListener );
        testCase.removeTestRunListener( reportCollector );
    }

    public int getTestCaseCount()
    {
        return testCaseCount;
    }

    public List<TestCase> getFailedTests()
    {
        return failedTests;
    }

    private class StepListener extends TestRunListenerAdapter
    {
        public void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep )
        {
            if( testStep instanceof HttpRequestTestStep )
                prepareRequestStep( ( HttpRequestTestStep )testStep );
        }

        public void afterStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result )
        {
            testStepCount++ ;
            log.info( "Finished running step [" + result.getTestStep().getName() + "], status ["
                    + result.getStatus() + "], time taken [" + result.getTimeTaken() + "ms]" );
            if( result.getStatus() == TestStepResult.TestStepStatus.FAILED )
            {
                assertionFailures++ ;
                for( String message : result.getMessages() )
                    log.error( "  " + message );
            }
        }
    }
}
