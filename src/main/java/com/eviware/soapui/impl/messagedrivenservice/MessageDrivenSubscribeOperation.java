/*
 * Subscribe operation of a message-driven channel; apart from the subscribe icon, all behaviour
 * comes from the base operation, given the config and the owning channel.
 */
package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.config.MessageDrivenOperationConfig;

/**
 * The subscribe operation of a channel.
 */
public class MessageDrivenSubscribeOperation extends BaseMessageDrivenOperation
{
	public MessageDrivenSubscribeOperation( MessageDrivenOperationConfig config, MessageDrivenChannel channel )
	{
		super( config, channel, "/kafka_subscribe_operation.png" );
	}
}
