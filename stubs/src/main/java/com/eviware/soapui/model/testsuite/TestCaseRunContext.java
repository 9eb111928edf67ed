// Stand-in for the host framework's test case run context: written from this project's callers.
package com.eviware.soapui.model.testsuite;

public interface TestCaseRunContext extends TestRunContext
{
    TestCase getTestCase();

    TestCaseRunner getTestRunner();

    LoadTestRunner getLoadTestRunner();

    TestCaseRunContext getParent();
}
