// Stand-in for the host framework's REST service defined by an OpenAPI document: written from this project's callers.
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;

public class RestServiceEx extends AbstractRestService
{
    public RestServiceEx( WsdlProject project, RestServiceConfig config )
    {
        super( project, config );
    }

    // the kind of OpenAPI document the service was made from: its source URL for SwaggerHub
    // definitions, else the definition's file or URL
    public String getDefinitionType()
    {
        String definition = getDefinition();
        return definition == null ? "" : definition;
    }
}
