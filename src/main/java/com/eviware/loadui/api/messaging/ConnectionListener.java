package com.eviware.loadui.api.messaging;

/**
 * Told when an endpoint connects or disconnects.
 */
public interface ConnectionListener
{
	void handleConnectionChange(MessageEndpoint endpoint, boolean connected);
}
