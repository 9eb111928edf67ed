// Stand-in for the host framework's security test run listener: written from this project's callers.
package com.eviware.soapui.security.support;

import com.eviware.soapui.model.security.SecurityCheck;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.result.SecurityCheckRequestResult;
import com.eviware.soapui.security.result.SecurityCheckResult;
import com.eviware.soapui.security.result.SecurityScanRequestResult;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.result.SecurityTestStepResult;

/**
 * Every method here has an empty default body, so a listener overrides only the events it needs.
 * In soapUI these methods are abstract, so each implementer must define all of them.
 */
public interface SecurityTestRunListener
{
    default void beforeRun( TestCaseRunner runner, SecurityTestRunContext context )
    {
    }

    default void afterRun( TestCaseRunner runner, SecurityTestRunContext context )
    {
    }

    default void beforeStep( TestCaseRunner runner, SecurityTestRunContext context, TestStepResult result )
    {
    }

    default void afterStep( TestCaseRunner runner, SecurityTestRunContext context, SecurityTestStepResult result )
    {
    }

    default void beforeSecurityScan( TestCaseRunner runner, SecurityTestRunContext context, SecurityScan securityScan )
    {
    }

    default void afterSecurityScan( TestCaseRunner runner, SecurityTestRunContext context, SecurityScanResult securityScanResult )
    {
    }

    default void afterSecurityScanRequest( TestCaseRunner runner, SecurityTestRunContext context,
            SecurityScanRequestResult securityScanRequestResult )
    {
    }

    default void beforeSecurityCheck( TestCaseRunner runner, SecurityTestRunContext context, SecurityCheck securityCheck )
    {
    }

    default void afterSecurityCheck( TestCaseRunner runner, SecurityTestRunContext context, SecurityCheckResult result )
    {
    }

    default void afterSecurityCheckRequest( TestCaseRunner runner, SecurityTestRunContext context,
            SecurityCheckRequestResult result )
    {
    }

    default void afterOriginalStep( TestCaseRunner runner, SecurityTestRunContext context, SecurityTestStepResult result )
    {
    }
}
