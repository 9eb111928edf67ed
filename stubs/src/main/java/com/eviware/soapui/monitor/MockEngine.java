// Stand-in for the host framework's mock engine interface: written from this project's callers.
package com.eviware.soapui.monitor;

import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockService;

public interface MockEngine
{
    MockRunner[] getMockRunners();

    boolean hasRunningMock( MockService mockService );

    void startMockService( MockRunner runner ) throws Exception;

    void stopMockService( MockRunner runner );
}
