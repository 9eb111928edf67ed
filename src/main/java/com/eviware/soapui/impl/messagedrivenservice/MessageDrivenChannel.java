/*
 * A model item for one channel of a message-driven service, built from its config. Each operation
 * config becomes either a subscribe or a publish operation object, kept in a list in the same
 * order as the config's operation list. The channel acts as an Operation of the service but has no
 * requests or message parts of its own. Deleting or releasing it passes down to its operation
 * objects.
 */
package com.eviware.soapui.impl.messagedrivenservice;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.config.MessageDrivenChannelConfig;
import com.eviware.soapui.config.MessageDrivenOperationConfig;
import com.eviware.soapui.impl.messagedrivenservice.utils.MessageDrivenServiceUtils;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;

/**
 * A channel (topic) of a message-driven service, with at most one publish and one subscribe
 * operation.
 */
public class MessageDrivenChannel extends AbstractWsdlModelItem<MessageDrivenChannelConfig> implements Operation
{
	/**
	 * The property name sent to listeners when an operation is removed from this channel.
	 */
	public static final String CHILD_OPERATION_PROPERTY = "childMessageDrivenChannel";

	private final MessageDrivenService service;
	/**
	 * Must stay in the same order as the config's operation list, because deleteOperation removes
	 * the same index from both.
	 */
	private final List<BaseMessageDrivenOperation> operations = new ArrayList<>();

	public MessageDrivenChannel( MessageDrivenChannelConfig config, MessageDrivenService service )
	{
		super( config, service, "/kafka_channel.png" );
		this.service = service;
		for( MessageDrivenOperationConfig operationConfig : config.getOperationList() )
		{
			operations.add( createOperation( operationConfig ) );
		}
	}

	private BaseMessageDrivenOperation createOperation( MessageDrivenOperationConfig operationConfig )
	{
		// The config type is turned into a string and tested; any type not recognised as subscribe
		// becomes a publish operation.
		if( MessageDrivenServiceUtils.isSubscribeOperation( String.valueOf( operationConfig.getType() ) ) )
		{
			return new MessageDrivenSubscribeOperation( operationConfig, this );
		}
		return new BaseMessageDrivenOperation( operationConfig, this );
	}

	public MessageDrivenService getInterface()
	{
		return service;
	}

	public List<BaseMessageDrivenOperation> getOperationList()
	{
		// Returns a copy, so callers may delete operations while iterating over it.
		return new ArrayList<>( operations );
	}

	/**
	 * Returns the first operation whose name equals the given one, or null if none does.
	 */
	public BaseMessageDrivenOperation getOperationByName( String name )
	{
		for( BaseMessageDrivenOperation operation : operations )
		{
			if( operation.getName().equals( name ) )
			{
				return operation;
			}
		}
		return null;
	}

	public void deletePublishOperation()
	{
		deleteOperation( false );
	}

	public void deleteSubscribeOperation()
	{
		deleteOperation( true );
	}

	/**
	 * Removes only the first operation of the requested kind. It drops that operation from the
	 * list, tells the service's listeners, fires the property change, removes the config entry at
	 * the same index, and finally releases the operation.
	 */
	private void deleteOperation( boolean subscribe )
	{
		for( int c = 0; c < operations.size(); c++ )
		{
			BaseMessageDrivenOperation operation = operations.get( c );
			if( ( operation instanceof MessageDrivenSubscribeOperation ) == subscribe )
			{
				operations.remove( c );
				service.fireOperationRemoved( operation );
				notifyPropertyChanged( CHILD_OPERATION_PROPERTY, operation, null );
				// Uses the same index as the list because the two are kept in step.
				getConfig().removeOperation( c );
				operation.release();
				return;
			}
		}
	}

	// a channel has no requests of its own: its operations hold the messages
	public boolean isUnidirectional()
	{
		return false;
	}

	public boolean isBidirectional()
	{
		return false;
	}

	public Request getRequestAt( int index )
	{
		return null;
	}

	public Request getRequestByName( String requestName )
	{
		return null;
	}

	public List<Request> getRequestList()
	{
		return new ArrayList<>();
	}

	public int getRequestCount()
	{
		return 0;
	}

	public MessagePart[] getDefaultRequestParts()
	{
		return new MessagePart[0];
	}

	public MessagePart[] getDefaultResponseParts()
	{
		return new MessagePart[0];
	}

	/**
	 * The channel builds no messages itself, so createRequest and createResponse return null.
	 */
	public String createRequest( boolean buildOptional )
	{
		return null;
	}

	public String createResponse( boolean buildOptional )
	{
		return null;
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		// The children are a copy of the operation list.
		return getOperationList();
	}

	@Override
	public void release()
	{
		// The operations are released before the channel's own release.
		for( BaseMessageDrivenOperation operation : operations )
		{
			operation.release();
		}
		super.release();
	}
}
