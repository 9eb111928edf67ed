/*
 * Ties an endpoint's stored configuration to the service it belongs to.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.EnvironmentEndpointConfig;

public interface Endpoint
{
    EnvironmentEndpointConfig getConfig();

    Service getService();
}
