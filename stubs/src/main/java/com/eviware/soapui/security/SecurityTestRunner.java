// Stand-in for the host framework's security test runner interface: written from this project's callers.
package com.eviware.soapui.security;

import com.eviware.soapui.model.testsuite.TestRunner;

public interface SecurityTestRunner extends TestRunner
{
    SecurityTest getSecurityTest();
}
