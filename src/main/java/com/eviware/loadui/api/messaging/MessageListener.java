package com.eviware.loadui.api.messaging;

/**
 * Receives the messages of a channel.
 */
public interface MessageListener
{
	void handleMessage(String channel, MessageEndpoint endpoint, Object data);
}
