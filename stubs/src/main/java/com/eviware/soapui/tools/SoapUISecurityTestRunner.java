// Stand-in for the host framework's security test runner: written from this project's callers.
package com.eviware.soapui.tools;

import org.apache.commons.cli.CommandLine;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.SecurityTestRunner;
import com.eviware.soapui.support.types.StringToObjectMap;

// Runs the security tests of a project (or of one suite / case / security test).
public class SoapUISecurityTestRunner extends AbstractSoapUITestRunner
{
    private String securityTestName;
    private int failed;

    public SoapUISecurityTestRunner()
    {
        this( "SecurityTest Runner" );
    }

    public SoapUISecurityTestRunner( String title )
    {
        super( title );
    }

    protected SoapUIOptions initCommandLineOptions()
    {
        SoapUIOptions options = super.initCommandLineOptions();
        options.addOption( "n", true, "Sets the security test name" );
        return options;
    }

    protected boolean processCommandLine( CommandLine cmd )
    {
        securityTestName = getCommandLineOptionSubstSpace( cmd, "n" );
        return super.processCommandLine( cmd );
    }

    protected boolean runRunner() throws Exception
    {
        WsdlProject project = loadProject();
        initProjectProperties( project );
        for( TestSuite suite : project.getTestSuiteList() )
        {
            if( getTestSuite() != null && !getTestSuite().equals( suite.getName() ) )
                continue;
            for( TestCase testCase : suite.getTestCaseList() )
            {
                if( getTestCase() != null && !getTestCase().equals( testCase.getName() ) )
                    continue;
                for( SecurityTest securityTest : testCase.getSecurityTestList() )
                    if( securityTestName == null || securityTestName.equals( securityTest.getName() ) )
                        runSecurityTest( securityTest );
            }
        }
        if( isSaveAfterRun() )
            project.save();
        if( failed > 0 )
            throw new Exception( failed + " security test(s) failed" );
        return true;
    }

    protected void runSecurityTest( SecurityTest securityTest )
    {
        log.info( "Running SecurityTest [" + securityTest.getName() + "]" );
        SecurityTestRunner runner = securityTest.run( new StringToObjectMap(), false );
        if( runner.getStatus() == TestRunner.Status.FAILED )
        {
            failed++ ;
            log.error( "SecurityTest [" + securityTest.getName() + "] failed: " + runner.getReason() );
        }
        else
            log.info( "SecurityTest [" + securityTest.getName() + "] finished with status [" + runner.getStatus() + "]" );
    }
}
