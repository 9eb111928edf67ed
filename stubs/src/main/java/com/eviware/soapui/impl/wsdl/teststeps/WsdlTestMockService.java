// Stand-in for the host framework's mock service held by a Mock Response test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;

public class WsdlTestMockService extends WsdlMockService
{
    private final WsdlMockResponseTestStep mockResponseStep;

    public WsdlTestMockService( WsdlMockResponseTestStep mockResponseStep, MockServiceConfig config )
    {
        super( mockResponseStep.getProject(), config );
        this.mockResponseStep = mockResponseStep;
    }

    public WsdlMockResponseTestStep getMockResponseStep()
    {
        return mockResponseStep;
    }
}
