// Stand-in for the host framework's result of one mock request: written from this project's callers.
package com.eviware.soapui.impl.wsdl.mock;

import com.eviware.soapui.model.mock.MockResult;

public class WsdlMockResult implements MockResult<WsdlMockRequest, WsdlMockResponse>
{
    private final WsdlMockRequest mockRequest;
    private WsdlMockResponse mockResponse;
    private WsdlMockOperation mockOperation;
    private String responseContent;
    private final long timestamp = System.currentTimeMillis();
    private long timeTaken;

    public WsdlMockResult( WsdlMockRequest request )
    {
        this.mockRequest = request;
    }

    public WsdlMockRequest getMockRequest()
    {
        return mockRequest;
    }

    public WsdlMockResponse getMockResponse()
    {
        return mockResponse;
    }

    public void setMockResponse( WsdlMockResponse mockResponse )
    {
        this.mockResponse = mockResponse;
    }

    public WsdlMockOperation getMockOperation()
    {
        return mockOperation;
    }

    public void setMockOperation( WsdlMockOperation mockOperation )
    {
        this.mockOperation = mockOperation;
    }

    public String getResponseContent()
    {
        return responseContent;
    }

    public void setResponseContent( String responseContent )
    {
        this.responseContent = responseContent;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public long getTimeTaken()
    {
        return timeTaken;
    }

    public void setTimeTaken( long timeTaken )
    {
        this.timeTaken = timeTaken;
    }
}
