/*
 * Callbacks for a service being removed and for changes to an endpoint's data.
 */
package com.eviware.soapui.model.environment;

public interface ServiceListener
{
    void serviceRemoved();

    void endpointDataChanged( Endpoint endpoint );
}
