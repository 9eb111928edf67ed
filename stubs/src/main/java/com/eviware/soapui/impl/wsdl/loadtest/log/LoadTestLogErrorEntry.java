// Stand-in for the host framework's load test log entry for a failed step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.loadtest.log;

import com.eviware.soapui.model.testsuite.TestStepResult;

public class LoadTestLogErrorEntry extends LoadTestLogEntry
{
    private final TestStepResult testStepResult;

    public LoadTestLogErrorEntry( String type, String message, TestStepResult testStepResult )
    {
        super( type, message, testStepResult == null || testStepResult.getTestStep() == null ? null
                : testStepResult.getTestStep().getName() );
        this.testStepResult = testStepResult;
    }

    public TestStepResult getTestStepResult()
    {
        return testStepResult;
    }

    public boolean isError()
    {
        return true;
    }
}
