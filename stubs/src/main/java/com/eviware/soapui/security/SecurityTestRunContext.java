// Stand-in for the host framework's security test run context: written from this project's callers.
package com.eviware.soapui.security;

import com.eviware.soapui.model.testsuite.TestCaseRunContext;

public interface SecurityTestRunContext extends TestCaseRunContext
{
    SecurityTest getSecurityTest();
}
