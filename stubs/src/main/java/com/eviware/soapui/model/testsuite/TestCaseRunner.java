// Stand-in for the host framework's test case runner interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import java.util.List;

public interface TestCaseRunner extends TestRunner
{
    TestCase getTestCase();

    List<TestStepResult> getResults();

    TestCaseRunContext getRunContext();

    void gotoStep( int index );

    void gotoStepByName( String stepName );

    TestStepResult runTestStep( TestStep testStep );

    TestStepResult runTestStepByName( String name );
}
