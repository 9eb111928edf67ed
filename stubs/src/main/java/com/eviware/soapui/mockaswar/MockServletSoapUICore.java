// Stand-in for the host framework's mock servlet core: written from this project's callers.
package com.eviware.soapui.mockaswar;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunner;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.monitor.MockEngine;
import com.welvitro.servicev.engine.impl.soapui.RestVirtRunner;

// Core of the mock servlet: keeps the mock runners (SOAP and REST) and passes each servlet request to
// the runner whose mock service path matches.
public class MockServletSoapUICore extends DefaultSoapUICore implements MockAsWarCoreInterface, MockEngine
{
    private final List<MockRunner> runners = new ArrayList<>();

    public MockServletSoapUICore( MockAsWarServlet servlet, ServletContext context, String propertiesFile )
    {
        super( context.getRealPath( "/" ), context.getRealPath( propertiesFile ) );
    }

    public MockServletSoapUICore( MockAsWarServlet servlet, ServletContext context )
    {
        super( context.getRealPath( "/" ), null );
    }

    protected MockEngine buildMockEngine()
    {
        return this;
    }

    public synchronized MockRunner[] getMockRunners()
    {
        return runners.toArray( new MockRunner[runners.size()] );
    }

    public synchronized boolean hasRunningMock( MockService mockService )
    {
        for( MockRunner runner : runners )
            if( runner.getMockContext().getMockService() == mockService )
                return true;
        return false;
    }

    public synchronized void startMockService( MockRunner mockRunner )
    {
        runners.add( mockRunner );
    }

    public synchronized void stopMockService( MockRunner mockRunner )
    {
        runners.remove( mockRunner );
        mockRunner.stop();
    }

    public void stop()
    {
        for( MockRunner runner : getMockRunners() )
            stopMockService( runner );
    }

    public void dispatchRequest( HttpServletRequest request, HttpServletResponse response )
    {
        String path = request.getPathInfo() == null ? "/" : request.getPathInfo();
        MockRunner target = null;
        for( MockRunner runner : getMockRunners() )
        {
            String msPath = runner.getMockContext().getMockService().getPath();
            if( path.startsWith( msPath == null ? "/" : msPath ) && ( target == null
                    || msPath.length() > target.getMockContext().getMockService().getPath().length() ) )
                target = runner;
        }
        try
        {
            if( target == null )
                response.sendError( HttpServletResponse.SC_NOT_FOUND, "No mock service at [" + path + "]" );
            else if( target instanceof WsdlMockRunner )
                ( ( WsdlMockRunner )target ).dispatchRequest( request, response );
            else
                ( ( RestVirtRunner )target ).dispatchRequest( request, response );
        }
        catch( Exception e )
        {
            log.error( "Failed to dispatch mock request: " + e );
        }
    }
}
