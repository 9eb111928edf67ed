// Stand-in for the host framework's GraphQL service (a service reached over HTTP): written from this project's callers.
package com.eviware.soapui.impl.graphql;

import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;

public class GraphQLService extends AbstractRestService
{
    public GraphQLService( WsdlProject project, RestServiceConfig config )
    {
        super( project, config );
    }

    public String getInterfaceType()
    {
        return "graphql";
    }

    public String getType()
    {
        return "graphql";
    }
}
