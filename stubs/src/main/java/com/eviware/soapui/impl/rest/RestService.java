// Stand-in for the host framework's REST service: written from this project's callers.
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;

public class RestService extends AbstractRestService
{
    public RestService( WsdlProject project, RestServiceConfig config )
    {
        super( project, config );
    }
}
