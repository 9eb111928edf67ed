// Stand-in for the host framework's load test run context: written from this project's callers.
package com.eviware.soapui.model.testsuite;

public interface LoadTestRunContext extends TestRunContext
{
    LoadTestRunner getLoadTestRunner();
}
