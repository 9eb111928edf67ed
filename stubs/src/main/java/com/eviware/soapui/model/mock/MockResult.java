// Stand-in for the host framework's mock result interface: written from this project's callers.
package com.eviware.soapui.model.mock;

public interface MockResult<Req extends MockRequest, Resp extends MockResponse>
{
    Resp getMockResponse();

    MockOperation getMockOperation();

    Req getMockRequest();

    long getTimestamp();

    long getTimeTaken();
}
