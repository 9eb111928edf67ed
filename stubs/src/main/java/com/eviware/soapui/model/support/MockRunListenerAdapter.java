// Stand-in for the host framework's mock run listener adapter: written from this project's callers.
package com.eviware.soapui.model.support;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;

public class MockRunListenerAdapter implements MockRunListener
{
    public void onMockRunnerStart( MockRunner mockRunner )
    {
    }

    public MockResult onMockRequest( MockRunner runner, HttpServletRequest request, HttpServletResponse response )
    {
        return null;
    }

    public void onMockResult( MockResult result )
    {
    }

    public void onMockRunnerStop( MockRunner mockRunner )
    {
    }
}
