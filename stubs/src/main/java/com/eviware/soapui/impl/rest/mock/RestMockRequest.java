// Stand-in for the host framework's request received by a REST mock service: written from this project's callers.
package com.eviware.soapui.impl.rest.mock;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.support.types.StringToStringsMap;

public class RestMockRequest implements GenericMockRequest
{
    private final HttpServletRequest request;
    private final HttpServletResponse response;
    private final WsdlMockRunContext context;
    private final StringToStringsMap requestHeaders = new StringToStringsMap();
    private final String requestContent;

    public RestMockRequest( HttpServletRequest request, HttpServletResponse response, WsdlMockRunContext context )
            throws IOException
    {
        this.request = request;
        this.response = response;
        this.context = context;
        for( String name : Collections.list( request.getHeaderNames() ) )
            for( String value : Collections.list( request.getHeaders( name ) ) )
                requestHeaders.add( name, value );
        String charset = request.getCharacterEncoding();
        byte[] body = request.getInputStream().readAllBytes();
        requestContent = new String( body, charset == null ? StandardCharsets.UTF_8.name() : charset );
    }

    // a request read by a server of its own, with no servlet behind it
    protected RestMockRequest( StringToStringsMap headers, String content, WsdlMockRunContext context )
    {
        this.request = null;
        this.response = null;
        this.context = context;
        requestHeaders.putAll( headers );
        requestContent = content;
    }

    public HttpServletRequest getHttpRequest()
    {
        return request;
    }

    public HttpServletResponse getHttpResponse()
    {
        return response;
    }

    public StringToStringsMap getRequestHeaders()
    {
        return requestHeaders;
    }

    public String getHeader( String name )
    {
        return request.getHeader( name );
    }

    public String getRequestContent()
    {
        return requestContent;
    }

    public String getMethod()
    {
        return request.getMethod();
    }

    public String getPath()
    {
        return request.getPathInfo() != null ? request.getPathInfo() : request.getRequestURI();
    }

    public String getProtocol()
    {
        return request.getProtocol();
    }

    public WsdlMockRunContext getContext()
    {
        return context;
    }

    public WsdlMockRunContext getRequestContext()
    {
        return context;
    }
}
