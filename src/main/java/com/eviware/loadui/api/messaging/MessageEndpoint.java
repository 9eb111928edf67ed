package com.eviware.loadui.api.messaging;

/**
 * One side of a connection between a load controller and an agent.
 */
public interface MessageEndpoint
{
	void sendMessage(String channel, Object data);

	void addMessageListener(String channel, MessageListener listener);

	void removeMessageListener(MessageListener listener);

	void addConnectionListener(ConnectionListener listener);

	void removeConnectionListener(ConnectionListener listener);

	void close();
}
