package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.config.ServiceConfig;

/**
 * The Rest services of an environment with their endpoints and authorization.
 */
public class RestServicesEnvironmentTable extends AbstractServicesEnvironmentTable
{
    public RestServicesEnvironmentTable()
    {
        super( "Rest Services" );
    }

    public ServiceConfig.Type.Enum getServiceType()
    {
        return ServiceConfig.Type.REST;
    }
}
