// Stand-in for the host framework's JUnit report collector: written from this project's callers.
package com.eviware.soapui.report;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlOptions;

import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;

// Collects finished test case runs into one JUnit report per test suite.
public class JUnitReportCollector implements TestRunListener, TestSuiteRunListener, ProjectRunListener
{
    private final HashMap<String, JUnitReport> reports = new HashMap<>();

    public HashMap<String, JUnitReport> getReports()
    {
        return reports;
    }

    public void reset()
    {
        reports.clear();
    }

    // Writes each suite's report as TEST-<suite>.xml into the folder (the working folder for an empty path).
    public synchronized void saveReports( String path )
    {
        File dir = new File( path == null || path.isEmpty() ? "." : path );
        dir.mkdirs();
        for( JUnitReport report : reports.values() )
        {
            File file = new File( dir, "TEST-" + report.getName().replaceAll( "[^\\w.-]", "_" ) + ".xml" );
            try
            {
                report.finishReport().save( file, new XmlOptions().setSavePrettyPrint().setUseDefaultNamespace() );
            }
            catch( IOException e )
            {
                Logger.getLogger( JUnitReportCollector.class ).error( "Failed to write report [" + file + "]: " + e );
            }
        }
    }

    protected synchronized JUnitReport getReport( String suiteName )
    {
        return reports.computeIfAbsent( suiteName, JUnitReport::new );
    }

    public void collect( TestCaseRunner runner )
    {
        TestCase testCase = runner.getTestCase();
        JUnitReport report = getReport( testCase.getTestSuite().getName() );
        double time = runner.getTimeTaken() / 1000.0;
        if( runner.getStatus() == TestRunner.Status.FAILED )
        {
            StringBuilder details = new StringBuilder();
            for( TestStepResult result : runner.getResults() )
                if( result.getStatus() == TestStepResult.TestStepStatus.FAILED )
                {
                    details.append( result.getTestStep().getName() ).append( " failed:\n" );
                    for( String message : result.getMessages() )
                        details.append( "  " ).append( message ).append( '\n' );
                }
            report.addTestCaseWithFailure( testCase.getName(), time, runner.getReason(), details.toString() );
        }
        else
            report.addTestCase( testCase.getName(), time );
    }

    public void beforeRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
    {
    }

    public void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext )
    {
    }

    public void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep )
    {
    }

    public void afterStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result )
    {
    }

    public void afterRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
    {
        collect( testRunner );
    }

    public void beforeRun( TestSuiteRunner testRunner, TestSuiteRunContext runContext )
    {
    }

    public void afterRun( TestSuiteRunner testRunner, TestSuiteRunContext runContext )
    {
    }

    public void beforeTestCase( TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCase testCase )
    {
    }

    public void afterTestCase( TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCaseRunner testCaseRunner )
    {
        collect( testCaseRunner );
    }

    public void beforeRun( ProjectRunner projectRunner, ProjectRunContext runContext )
    {
    }

    public void afterRun( ProjectRunner projectRunner, ProjectRunContext runContext )
    {
    }

    public void beforeTestSuite( ProjectRunner projectRunner, ProjectRunContext runContext, TestSuite testSuite )
    {
    }

    public void afterTestSuite( ProjectRunner projectRunner, ProjectRunContext runContext, TestSuiteRunner testRunner )
    {
        for( TestCaseRunner runner : testRunner.getResults() )
            collect( runner );
    }
}
