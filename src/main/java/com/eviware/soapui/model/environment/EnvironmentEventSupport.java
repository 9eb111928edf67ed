/*
 * Lets listeners subscribe to service events and lets callers announce that an endpoint's data
 * changed.
 */
package com.eviware.soapui.model.environment;

public interface EnvironmentEventSupport
{
    void addServiceListener( ServiceListener listener );

    void removeServiceListener( ServiceListener listener );

    void fireEndpointDataChanged( Endpoint endpoint );
}
