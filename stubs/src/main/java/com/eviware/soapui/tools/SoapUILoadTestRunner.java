// Stand-in for the host framework's load test runner: written from this project's callers.
package com.eviware.soapui.tools;

import org.apache.commons.cli.CommandLine;

import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTestRunner;
import com.eviware.soapui.model.support.LoadTestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;

// Runs the load tests of a project (or of one suite / case / load test).
public class SoapUILoadTestRunner extends AbstractSoapUITestRunner
{
    private String loadTest;
    private long limit = -1;
    private long threadCount = -1;
    private int failed;

    public SoapUILoadTestRunner()
    {
        this( "LoadTest Runner" );
    }

    public SoapUILoadTestRunner( String title )
    {
        super( title );
    }

    protected SoapUIOptions initCommandLineOptions()
    {
        SoapUIOptions options = super.initCommandLineOptions();
        options.addOption( "l", true, "Sets the loadtest" );
        options.addOption( "m", true, "Overrides the LoadTest Limit" );
        options.addOption( "n", true, "Overrides the LoadTest ThreadCount" );
        return options;
    }

    protected boolean processCommandLine( CommandLine cmd )
    {
        loadTest = getCommandLineOptionSubstSpace( cmd, "l" );
        if( cmd.hasOption( "m" ) )
            limit = Long.parseLong( cmd.getOptionValue( "m" ) );
        if( cmd.hasOption( "n" ) )
            threadCount = Long.parseLong( cmd.getOptionValue( "n" ) );
        return super.processCommandLine( cmd );
    }

    public void setLoadTest( String loadTest )
    {
        this.loadTest = loadTest;
    }

    public void setLimit( long limit )
    {
        this.limit = limit;
    }

    public void setThreadCount( long threadCount )
    {
        this.threadCount = threadCount;
    }

    protected boolean runRunner() throws Exception
    {
        WsdlProject project = loadProject();
        initProjectProperties( project );
        int count = 0;
        for( TestSuite suite : project.getTestSuiteList() )
        {
            if( getTestSuite() != null && !getTestSuite().equals( suite.getName() ) )
                continue;
            for( TestCase testCase : suite.getTestCaseList() )
            {
                if( getTestCase() != null && !getTestCase().equals( testCase.getName() ) )
                    continue;
                for( LoadTest lt : testCase.getLoadTestList() )
                {
                    if( loadTest != null && !loadTest.equals( lt.getName() ) )
                        continue;
                    runWsdlLoadTest( ( WsdlLoadTest )lt );
                    count++ ;
                }
            }
        }
        if( isSaveAfterRun() )
            project.save();
        log.info( "Ran " + count + " load tests, " + failed + " failed" );
        if( failed > 0 )
            throw new Exception( failed + " load test(s) failed" );
        return true;
    }

    protected void runWsdlLoadTest( WsdlLoadTest loadTest )
    {
        log.info( "Running LoadTest [" + loadTest.getName() + "]" );
        if( limit >= 0 )
            loadTest.setTestLimit( limit );
        if( threadCount > 0 )
            loadTest.setThreadCount( threadCount );
        PrepareListener listener = new PrepareListener();
        loadTest.addLoadTestRunListener( listener );
        try
        {
            WsdlLoadTestRunner runner = loadTest.run();
            runner.waitUntilFinished();
            if( runner.getStatus() == TestRunner.Status.FAILED )
            {
                failed++ ;
                log.error( "LoadTest [" + loadTest.getName() + "] failed: " + runner.getReason() );
            }
            else
                log.info( "LoadTest [" + loadTest.getName() + "] finished with status [" + runner.getStatus() + "]" );
        }
        finally
        {
            loadTest.removeLoadTestRunListener( listener );
        }
    }

    private class PrepareListener extends LoadTestRunListenerAdapter
    {
        public void beforeTestStep( LoadTestRunner loadTestRunner, LoadTestRunContext context, TestCaseRunner testRunner,
                TestCaseRunContext runContext, TestStep testStep )
        {
            if( testStep instanceof HttpRequestTestStep )
                prepareRequestStep( ( HttpRequestTestStep )testStep );
        }
    }
}
