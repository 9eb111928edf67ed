/*
 * Narrow view of the discovery controller limited to restarting the proxy on a port and
 * subscribing to its status.
 */
package com.eviware.soapui.impl.rest.discovery;

public interface RestDiscoveryProxyController
{
	void setPort( int port );

	void addProxyStatusListener( RestDiscoveryProxyStatusListener proxyStatusListener );
}
