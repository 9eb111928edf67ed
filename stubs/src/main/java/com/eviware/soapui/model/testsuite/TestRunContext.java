// Stand-in for the host framework's test run context: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.TestStep;

public interface TestRunContext extends SubmitContext
{
    String THREAD_INDEX = "ThreadIndex";
    String RUN_COUNT = "RunCount";
    String TOTAL_RUN_COUNT = "TotalRunCount";
    String LOAD_TEST_RUNNER = "LoadTestRunner";
    String LOAD_TEST_CONTEXT = "LoadTestContext";
    String INTERACTIVE = "interactive";

    TestStep getCurrentStep();

    int getCurrentStepIndex();

    Object getProperty( String testStep, String propertyName );

    TestRunner getTestRunner();
}
