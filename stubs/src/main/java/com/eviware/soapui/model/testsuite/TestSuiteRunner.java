// Stand-in for the host framework's test suite runner interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import java.util.List;

public interface TestSuiteRunner extends TestRunner
{
    TestSuite getTestSuite();

    List<TestCaseRunner> getResults();

    TestSuiteRunContext getRunContext();
}
