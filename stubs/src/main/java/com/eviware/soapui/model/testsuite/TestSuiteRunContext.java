// Stand-in for the host framework's test suite run context: written from this project's callers.
package com.eviware.soapui.model.testsuite;

public interface TestSuiteRunContext extends TestRunContext
{
    TestSuite getTestSuite();

    TestSuiteRunner getTestRunner();
}
