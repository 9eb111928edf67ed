/*
 * No-op ServiceListener, so subclasses override only the callbacks they need.
 */
package com.eviware.soapui.model.environment;

public class ServiceListenerAdapter implements ServiceListener
{
    public void serviceRemoved()
    {
    }

    public void endpointDataChanged( Endpoint endpoint )
    {
    }
}
