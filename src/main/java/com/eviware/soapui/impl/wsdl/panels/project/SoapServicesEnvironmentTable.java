package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.config.ServiceConfig;

/**
 * The Soap services of an environment with their endpoints and authorization.
 */
public class SoapServicesEnvironmentTable extends AbstractServicesEnvironmentTable
{
    public SoapServicesEnvironmentTable()
    {
        super( "Soap Services" );
    }

    public ServiceConfig.Type.Enum getServiceType()
    {
        return ServiceConfig.Type.SOAP;
    }
}
