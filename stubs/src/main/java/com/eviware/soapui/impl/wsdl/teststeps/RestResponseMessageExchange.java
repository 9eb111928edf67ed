// Stand-in for the host framework's exchange of a sent REST request and its response: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;

// The operation of a REST exchange is the resource of the request's method.
public class RestResponseMessageExchange extends AbstractHttpResponseMessageExchange<RestRequest>
{
    public RestResponseMessageExchange( RestRequest request )
    {
        super( request );
    }

    public RestResource getOperation()
    {
        return request.getRestMethod() == null ? null : request.getResource();
    }

    public long getResponseContentLength()
    {
        return response == null ? 0 : response.getContentLength();
    }

    public String getRequestContentType()
    {
        return null;
    }

    public String getResponseMetadata()
    {
        return null;
    }

    public String getRequestMetadata()
    {
        return null;
    }
}
