package com.eviware.loadui.api.messaging;

/**
 * The agent's server side, accepting controller connections.
 */
public interface ServerEndpoint
{
	void setReconnectionTimeout(long timeout);

	void addConnectionListener(ConnectionListener listener);

	void removeConnectionListener(ConnectionListener listener);
}
