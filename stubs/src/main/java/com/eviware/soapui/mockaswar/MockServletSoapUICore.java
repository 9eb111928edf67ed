// Stand-in for the host framework's mock servlet core: written from this project's callers.
package com.eviware.soapui.mockaswar;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.monitor.MockEngine;

// Core of the mock servlet: keeps the started mock runners and passes each servlet request to the
// runner whose mock service path matches, over its local port.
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
        MockService target = null;
        for( MockRunner runner : getMockRunners() )
        {
            MockService ms = runner.getMockContext().getMockService();
            String msPath = ms.getPath() == null ? "/" : ms.getPath();
            if( path.startsWith( msPath ) && ( target == null || msPath.length() > target.getPath().length() ) )
                target = ms;
        }
        try
        {
            if( target == null )
            {
                response.sendError( HttpServletResponse.SC_NOT_FOUND, "No mock service at [" + path + "]" );
                return;
            }
            forward( target.getPort(), path, request, response );
        }
        catch( Exception e )
        {
            log.error( "Failed to dispatch mock request: " + e );
            try
            {
                response.sendError( HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.toString() );
            }
            catch( Exception ignore )
            {
                // response already committed
            }
        }
    }

    private static void forward( int port, String path, HttpServletRequest request, HttpServletResponse response )
            throws Exception
    {
        String query = request.getQueryString();
        HttpURLConnection connection = ( HttpURLConnection )new URL( "http://127.0.0.1:" + port + path
                + ( query == null ? "" : "?" + query ) ).openConnection();
        connection.setRequestMethod( request.getMethod() );
        for( Enumeration<String> names = request.getHeaderNames(); names.hasMoreElements(); )
        {
            String name = names.nextElement();
            if( !name.equalsIgnoreCase( "host" ) && !name.equalsIgnoreCase( "content-length" ) )
                connection.setRequestProperty( name, request.getHeader( name ) );
        }
        if( request.getContentLength() > 0 || "chunked".equalsIgnoreCase( request.getHeader( "Transfer-Encoding" ) ) )
        {
            connection.setDoOutput( true );
            try( OutputStream out = connection.getOutputStream() )
            {
                request.getInputStream().transferTo( out );
            }
        }
        response.setStatus( connection.getResponseCode() );
        for( Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet() )
            if( header.getKey() != null && !header.getKey().equalsIgnoreCase( "transfer-encoding" ) )
                for( String value : header.getValue() )
                    response.addHeader( header.getKey(), value );
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if( in != null )
        {
            try( InputStream body = in )
            {
                body.transferTo( response.getOutputStream() );
            }
        }
    }
}
