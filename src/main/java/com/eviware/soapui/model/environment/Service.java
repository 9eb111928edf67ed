/*
 * Contract for a named, typed service in an environment that exposes its endpoint and can be
 * released.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;

public interface Service
{
    String getName();

    void setName( String name );

    ServiceConfig.Type.Enum getType();

    void setType( ServiceConfig.Type.Enum type );

    Environment getEnvironment();

    void setEnvironment( Environment environment );

    Endpoint getEndpoint();

    void release();
}
