// Stand-in for the host framework's mock request interface: written from this project's callers.
package com.eviware.soapui.model.mock;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eviware.soapui.support.types.StringToStringsMap;

public interface MockRequest
{
    HttpServletRequest getHttpRequest();

    HttpServletResponse getHttpResponse();

    StringToStringsMap getRequestHeaders();

    String getRequestContent();

    String getMethod();

    String getPath();

    MockRunContext getContext();

    MockRunContext getRequestContext();

    String getProtocol();
}
