// Stand-in for the host framework's mock run context: written from this project's callers.
package com.eviware.soapui.impl.wsdl.mock;

import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;

public class WsdlMockRunContext extends DefaultPropertyExpansionContext implements MockRunContext
{
    private final MockService mockService;
    private MockResponse mockResponse;
    private MockRunner mockRunner;

    public WsdlMockRunContext( MockService mockService, MockRunner mockRunner )
    {
        super( mockService );
        this.mockService = mockService;
        this.mockRunner = mockRunner;
    }

    public MockService getMockService()
    {
        return mockService;
    }

    public MockResponse getMockResponse()
    {
        return mockResponse;
    }

    public void setMockResponse( MockResponse mockResponse )
    {
        this.mockResponse = mockResponse;
    }

    public MockRunner getMockRunner()
    {
        return mockRunner;
    }

    public void setMockRunner( MockRunner mockRunner )
    {
        this.mockRunner = mockRunner;
    }
}
