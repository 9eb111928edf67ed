// Stand-in for the host framework's mock operation interface: written from this project's callers.
package com.eviware.soapui.model.mock;

public interface CloneableMockOperation<Req extends MockRequest, Resp extends MockResponse> extends MockOperation
{
    MockOperation createClone();
}
