// Stand-in for the host framework's REST request interface: written from this project's callers.
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.model.TestPropertyHolder;

public interface RestRequestInterface extends HttpRequestInterface<RestRequestConfig>, TestPropertyHolder
{
    enum HttpMethod
    {
        GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH;

        public String getName()
        {
            return name();
        }
    }

    RestMethod getRestMethod();

    RestResource getResource();

    RestRepresentation[] getRepresentations();

    RestRepresentation[] getRepresentations( RestRepresentation.Type type );

    RestRepresentation[] getRepresentations( RestRepresentation.Type type, String mediaType );
}
