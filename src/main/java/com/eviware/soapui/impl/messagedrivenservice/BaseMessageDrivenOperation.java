/*
 * An operation of a message-driven channel. The public constructor uses the publish icon, while
 * the protected one lets a subclass supply its own icon. The channel is the model parent, and the
 * schema id is read from the config.
 */
package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.config.MessageDrivenOperationConfig;

/**
 * An operation of a channel: publishing to it, or (as MessageDrivenSubscribeOperation) subscribing.
 */
public class BaseMessageDrivenOperation extends MessageDrivenOperation
{
	public BaseMessageDrivenOperation( MessageDrivenOperationConfig config, MessageDrivenChannel channel )
	{
		this( config, channel, "/kafka_publish_operation.png" );
	}

	protected BaseMessageDrivenOperation( MessageDrivenOperationConfig config, MessageDrivenChannel channel, String icon )
	{
		super( config, channel, icon );
	}

	public MessageDrivenChannel getChannel()
	{
		// The parent passed in at construction is the channel, so this cast holds for operations
		// that MessageDrivenChannel creates.
		return ( MessageDrivenChannel )getParent();
	}

	public String getSchemaId()
	{
		return getConfig().getSchemaId();
	}
}
