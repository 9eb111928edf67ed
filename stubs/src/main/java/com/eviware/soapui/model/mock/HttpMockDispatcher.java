// Stand-in for the host framework's mock dispatcher interface: written from this project's callers.
package com.eviware.soapui.model.mock;

import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;

public interface HttpMockDispatcher
{
    MockResult dispatchRequest( HttpServletRequest request, HttpServletResponse response ) throws DispatchException;

    MockResult dispatchRequest( MockRequest request, MockResponse response ) throws DispatchException;

    // Gets the result from the given source, as a dispatcher without checks of its own does.
    default MockResult dispatchCustomRequest( HttpServletRequest request, HttpServletResponse response,
            Callable<MockResult> mockResultGetter ) throws DispatchException
    {
        try
        {
            return mockResultGetter.call();
        }
        catch( DispatchException e )
        {
            throw e;
        }
        catch( Exception e )
        {
            throw new DispatchException( e );
        }
    }
}
