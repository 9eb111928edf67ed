// Stand-in for the host framework's request of a REST Request test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

public class RestTestRequest
{
    private final RestTestRequestStep testStep;

    public RestTestRequest( RestTestRequestStep testStep )
    {
        this.testStep = testStep;
    }

    public RestTestRequestStep getTestStep()
    {
        return testStep;
    }

    public RestMethod getOperation()
    {
        return testStep.getRestMethod();
    }

    public String getEndpoint()
    {
        return testStep.getEndpoint();
    }

    public void addTestPropertyListener( TestPropertyListener listener )
    {
        testStep.addTestPropertyListener( listener );
    }

    public void removeTestPropertyListener( TestPropertyListener listener )
    {
        testStep.removeTestPropertyListener( listener );
    }
}
