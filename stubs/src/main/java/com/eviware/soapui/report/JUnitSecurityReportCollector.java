// Stand-in for the host framework's JUnit report collector for security tests: written from this project's callers.
package com.eviware.soapui.report;

import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.result.SecurityResult;
import com.eviware.soapui.security.result.SecurityScanRequestResult;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.result.SecurityTestStepResult;
import com.eviware.soapui.security.support.SecurityTestRunListener;

// One JUnit test case per scanned step of a security test run, under the security test's name.
public class JUnitSecurityReportCollector extends JUnitReportCollector implements SecurityTestRunListener
{
    public void beforeRun( TestCaseRunner runner, SecurityTestRunContext context )
    {
        reset();
    }

    public void afterRun( TestCaseRunner runner, SecurityTestRunContext context )
    {
    }

    public void beforeStep( TestCaseRunner runner, SecurityTestRunContext context, TestStepResult result )
    {
    }

    public void afterStep( TestCaseRunner runner, SecurityTestRunContext context, SecurityTestStepResult result )
    {
        JUnitReport report = getReport( context.getSecurityTest().getName() );
        double time = result.getTimeTaken() / 1000.0;
        if( result.getStatus() == SecurityResult.ResultStatus.FAILED )
            report.addTestCaseWithFailure( result.getSecurityTestStepName(), time, "Security scan failed",
                    result.getSecurityTestLog() );
        else
            report.addTestCase( result.getSecurityTestStepName(), time );
    }

    public void beforeSecurityScan( TestCaseRunner runner, SecurityTestRunContext context, SecurityScan securityScan )
    {
    }

    public void afterSecurityScan( TestCaseRunner runner, SecurityTestRunContext context, SecurityScanResult securityScanResult )
    {
    }

    public void afterSecurityScanRequest( TestCaseRunner runner, SecurityTestRunContext context,
            SecurityScanRequestResult securityScanRequestResult )
    {
    }

    public void afterOriginalStep( TestCaseRunner runner, SecurityTestRunContext context, SecurityTestStepResult result )
    {
    }
}
