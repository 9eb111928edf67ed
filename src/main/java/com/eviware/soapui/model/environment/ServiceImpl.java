/*
 * Implements Service over a ServiceConfig: name and type are read from and written straight to the
 * config, while the environment and endpoint are held in fields. The constructor builds an
 * EndpointImpl from the config's endpoint when none is passed in. Endpoint changes reach the
 * environment only when it supports environment events. Release clears both references and leaves
 * the config as it is.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;

public class ServiceImpl implements Service
{
    private final ServiceConfig config;
    private Environment environment;
    private Endpoint endpoint;

    public ServiceImpl( ServiceConfig config, Environment environment, Endpoint endpoint )
    {
        this.config = config;
        this.environment = environment;
        this.endpoint = endpoint;
        // A passed endpoint wins; with a null endpoint and no endpoint in the config, the field
        // stays null.
        if( endpoint == null && config.getEndpoint() != null )
            this.endpoint = new EndpointImpl( config.getEndpoint(), this );
    }

    public ServiceConfig getConfig()
    {
        return config;
    }

    public String getName()
    {
        return config.getName();
    }

    public void setName( String name )
    {
        config.setName( name );
    }

    public ServiceConfig.Type.Enum getType()
    {
        return config.getType();
    }

    public void setType( ServiceConfig.Type.Enum type )
    {
        config.setType( type );
    }

    public Environment getEnvironment()
    {
        return environment;
    }

    public void setEnvironment( Environment environment )
    {
        this.environment = environment;
    }

    public Endpoint getEndpoint()
    {
        return endpoint;
    }

    public void setEndpoint( Endpoint endpoint )
    {
        this.endpoint = endpoint;
    }

    public void fireEndpointDataChanged( Endpoint endpoint )
    {
        // With any other environment, or after release has set it to null, the notification is
        // dropped.
        if( environment instanceof EnvironmentEventSupport )
            ( ( EnvironmentEventSupport )environment ).fireEndpointDataChanged( endpoint );
    }

    public void release()
    {
        endpoint = null;
        environment = null;
    }
}
