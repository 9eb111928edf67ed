package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.config.ServiceConfig;

/**
 * The GraphQL services of an environment with their endpoints and authorization.
 */
public class GraphQLServicesEnvironmentTable extends AbstractServicesEnvironmentTable
{
    public GraphQLServicesEnvironmentTable()
    {
        super( "GraphQL Services" );
    }

    public ServiceConfig.Type.Enum getServiceType()
    {
        return ServiceConfig.Type.GRAPH_QL;
    }
}
