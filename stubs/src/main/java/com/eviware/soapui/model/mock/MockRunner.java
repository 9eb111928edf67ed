// Stand-in for the host framework's mock runner interface: written from this project's callers.
package com.eviware.soapui.model.mock;

public interface MockRunner
{
    MockRunContext getMockContext();

    void stop();

    boolean isRunning();

    MockResult getLastResult();
}
