// Stand-in for the host framework's mock dispatcher interface: written from this project's callers.
package com.eviware.soapui.model.mock;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;

public interface HttpMockDispatcher
{
    MockResult dispatchRequest( HttpServletRequest request, HttpServletResponse response ) throws DispatchException;

    MockResult dispatchRequest( MockRequest request, MockResponse response ) throws DispatchException;
}
