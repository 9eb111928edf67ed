/*
 * A model item for a message-driven service within a project, built from its config with one
 * channel object per channel config, in config order. For the generic interface methods, the
 * channels serve as the service's operations. Definition and definition context are null, and
 * definition sharing is reported as false. Deleting a channel first deletes its operations, then
 * removes the channel from both the list and the config, notifies listeners and releases it.
 */
package com.eviware.soapui.impl.messagedrivenservice;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.config.MessageDrivenChannelConfig;
import com.eviware.soapui.config.MessageDrivenServiceConfig;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;

/**
 * A message-driven (Kafka) service: a broker connection with its channels.
 */
public class MessageDrivenService extends AbstractInterface<MessageDrivenServiceConfig, MessageDrivenChannel>
{
	/**
	 * Returned both as the interface type and as the type.
	 */
	public static final String TYPE = "messagedriven";
	public static final String CHILD_CHANNEL_PROPERTY = "childChannel";

	/**
	 * Kept in the same order as the config's channel list; deleteChannel relies on this to remove
	 * the matching config entry by index.
	 */
	private final List<MessageDrivenChannel> channels = new ArrayList<>();

	public MessageDrivenService( WsdlProject project, MessageDrivenServiceConfig config )
	{
		super( config, project, "/kafka_service.png" );
		for( MessageDrivenChannelConfig channelConfig : config.getChannelList() )
		{
			channels.add( new MessageDrivenChannel( channelConfig, this ) );
		}
	}

	public List<MessageDrivenChannel> getChannelList()
	{
		return new ArrayList<>( channels );
	}

	public void deleteChannel( MessageDrivenChannel channel )
	{
		int index = channels.indexOf( channel );
		// A channel that does not belong to this service is ignored.
		if( index < 0 )
		{
			return;
		}
		// its operations go first, so that the test steps using them remove themselves
		for( BaseMessageDrivenOperation operation : channel.getOperationList() )
		{
			// getOperationList returns a copy, so deleting inside the loop does not disturb the
			// iteration. Each pass deletes the first remaining operation of that kind, so two
			// publish operations take two passes.
			if( operation instanceof MessageDrivenSubscribeOperation )
			{
				channel.deleteSubscribeOperation();
			}
			else
			{
				channel.deletePublishOperation();
			}
		}
		// Follows the same order as in the channel: list, service listeners, property change, the
		// config entry at the same index, then release.
		channels.remove( index );
		fireOperationRemoved( channel );
		notifyPropertyChanged( CHILD_CHANNEL_PROPERTY, channel, null );
		getConfig().removeChannel( index );
		channel.release();
	}

	// the channels are the service's operations; their children are the publish and subscribe operations
	@Override
	public List<MessageDrivenChannel> getAllOperations()
	{
		return getChannelList();
	}

	@Override
	public MessageDrivenChannel getOperationAt( int index )
	{
		// Indexes the channel list directly, so an index out of range throws
		// IndexOutOfBoundsException.
		return channels.get( index );
	}

	@Override
	public int getOperationCount()
	{
		return channels.size();
	}

	@Override
	public MessageDrivenChannel getOperationByName( String name )
	{
		// Returns the first channel whose name equals the given one, or null if none does.
		for( MessageDrivenChannel channel : channels )
		{
			if( channel.getName().equals( name ) )
			{
				return channel;
			}
		}
		return null;
	}

	@Override
	public List<Operation> getOperationList()
	{
		return new ArrayList<>( channels );
	}

	@Override
	public String getDefinition()
	{
		return null;
	}

	@Override
	public AbstractDefinitionContext getDefinitionContext()
	{
		return null;
	}

	@Override
	public String getTechnicalId()
	{
		// The technical id is the id stored in the service's config.
		return getConfig().getId();
	}

	@Override
	public String getInterfaceType()
	{
		return TYPE;
	}

	@Override
	public String getType()
	{
		return TYPE;
	}

	@Override
	public boolean isDefinitionShareble()
	{
		return false;
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		return getChannelList();
	}

	@Override
	public void release()
	{
		// Each channel releases its own operations before the service itself is released.
		for( MessageDrivenChannel channel : channels )
		{
			channel.release();
		}
		super.release();
	}
}
