// Stand-in for the host framework's mock response added event: written from this project's callers.
package com.eviware.soapui.events.mock;

import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockService;

// Posted on the event bus when a mock response has been added.
public class MockResponseAddedMessage
{
    private final MockService mockService;
    private final MockResponse mockResponse;

    public MockResponseAddedMessage( MockService mockService, MockResponse mockResponse )
    {
        this.mockService = mockService;
        this.mockResponse = mockResponse;
    }

    public MockService getMockService()
    {
        return mockService;
    }

    public MockResponse getMockResponse()
    {
        return mockResponse;
    }
}
