// Stand-in for the host framework's mock run listener: written from this project's callers.
package com.eviware.soapui.model.mock;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface MockRunListener
{
    void onMockRunnerStart( MockRunner mockRunner );

    MockResult onMockRequest( MockRunner runner, HttpServletRequest request, HttpServletResponse response );

    void onMockResult( MockResult result );

    void onMockRunnerStop( MockRunner mockRunner );
}
