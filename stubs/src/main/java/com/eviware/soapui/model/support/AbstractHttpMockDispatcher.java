// Stand-in for the host framework's mock dispatcher base: written from this project's callers.
package com.eviware.soapui.model.support;

import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.model.mock.HttpMockDispatcher;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;

public abstract class AbstractHttpMockDispatcher implements HttpMockDispatcher
{
    // Gets the result from the given source, as a dispatcher without checks of its own does.
    public MockResult dispatchCustomRequest( HttpServletRequest request, HttpServletResponse response,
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
