// Stand-in for the host framework's result of a request to a REST mock service: written from this project's callers.
package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.model.mock.MockResult;

public class RestMockResult implements MockResult<RestMockRequest, RestMockResponse>
{
    private final RestMockRequest mockRequest;
    private final long timestamp = System.currentTimeMillis();
    private RestMockResponse mockResponse;
    private long timeTaken;

    public RestMockResult( RestMockRequest mockRequest )
    {
        this.mockRequest = mockRequest;
    }

    public RestMockRequest getMockRequest()
    {
        return mockRequest;
    }

    public RestMockResponse getMockResponse()
    {
        return mockResponse;
    }

    public void setMockResponse( RestMockResponse mockResponse )
    {
        this.mockResponse = mockResponse;
        timeTaken = System.currentTimeMillis() - timestamp;
    }

    public RestMockAction getMockOperation()
    {
        return mockResponse == null ? null : mockResponse.getMockOperation();
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public long getTimeTaken()
    {
        return timeTaken;
    }
}
