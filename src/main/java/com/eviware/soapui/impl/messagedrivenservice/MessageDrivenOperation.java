/*
 * Represents one operation of a MessageDrivenChannel as an ordered list of MessageDrivenMessage
 * wrappers, one per message element in its config. The constructor builds the wrappers in config
 * order. addNewMessage, removeMessage and moveRequest edit the list and the config's message array
 * together, with removeMessage leaving the config removal to removeModelItemFromConfig.
 * moveRequest and removeMessage also notify the interface's listeners. An auth profile holder is
 * created at construction from a nested adapter over the operation config and is released in
 * release after the messages.
 */
package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig;
import com.eviware.soapui.config.MessageDrivenMessageConfig;
import com.eviware.soapui.config.MessageDrivenOperationConfig;
import com.eviware.soapui.environmentspec.AuthProfileHolderContainer;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolder;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolderConfigAdapter;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.support.AbstractHttpOperation;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.support.ModelSupport;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MessageDrivenOperation extends AbstractWsdlModelItem<MessageDrivenOperationConfig> implements AuthProfileHolderContainer, AbstractHttpOperation
{
	public static final String CHILD_MESSAGE_DRIVEN_MESSAGE_PROPERTY = "childMessageDrivenMessage";
	private MessageDrivenChannel channel;

	/**
	 * Maps the auth profile holder's environment spec onto the operation config's own environment
	 * spec element, creating and unsetting it there.
	 */
	private class MessageDrivenOperationConfigAdapter extends DefaultAuthProfileHolderConfigAdapter<MessageDrivenOperationConfig>
	{

		public MessageDrivenOperationConfigAdapter( MessageDrivenOperationConfig config )
		{
			super( config );
		}

		@Nullable
		@Override
		@SuppressWarnings( "ConstantConditions" )
		protected AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec()
		{
			return getConfig().getEnvironmentSpec();
		}

		@Nonnull
		@Override
		protected AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec()
		{
			return getConfig().addNewEnvironmentSpec();
		}

		@Override
		protected void removeEnvironmentSpec()
		{
			getConfig().unsetEnvironmentSpec();
		}

		@Override
		protected void setConfig( MessageDrivenOperationConfig config )
		{
			super.setConfig( config );
		}
	}

	/**
	 * Position i in this list matches getMessageArray(i) in the config; every method that changes
	 * one keeps the other in the same order.
	 */
	private List<MessageDrivenMessage> messages = new ArrayList<>();
	private AuthProfileHolder authProfileHolder;

	protected MessageDrivenOperation( MessageDrivenOperationConfig config, MessageDrivenChannel channel, String icon )
	{
		super( config, channel, icon );
		this.channel = channel;
		// Wrappers are built in config order before the auth holder is created.
		for( MessageDrivenMessageConfig messageConfig : config.getMessageList() )
		{
			messages.add( new MessageDrivenMessage( messageConfig, this, false ) );
		}
		createAuthProfileHolder();
	}

	@Override
	public Attachment.AttachmentEncoding getAttachmentEncoding( String part, boolean isRequest )
	{
		return null;
	}

	@SuppressWarnings( {"unchecked", "rawtypes", "ConstantConditions"} )
	@Override
	public AbstractInterface<?, ? extends AbstractHttpOperation> getInterface()
	{
		// Casts through the raw type to return the channel's interface with the generic signature
		// this method declares.
		return (AbstractInterface<?, ? extends AbstractHttpOperation>) ( AbstractInterface ) channel.getInterface();
	}

	@Override
	public void moveRequest( int index, int offset )
	{

		// The message is fetched before the zero-offset check, so index must be valid even for a
		// move that does nothing. index + offset must also lie in 0..size-1 for the insert below.
		MessageDrivenMessage message = messages.get( index );

		if( offset == 0 )
			return;

		// Example with offset > 0: for A B C D with index 1 and offset 2, the list becomes A C D
		// B, and the loop takes config copies from positions 0, 2, 3, 1.
		messages.remove( index );
		messages.add( index + offset, message );

		MessageDrivenMessageConfig[] configs = new MessageDrivenMessageConfig[messages.size()];
		MessageDrivenOperationConfig operationConfig = getConfig();
		for( int c = 0; c < messages.size(); c++ )
		{
			if( offset > 0 )
			{
				if( c < index )
					configs[c] = ( MessageDrivenMessageConfig ) operationConfig.getMessageArray( c ).copy();
				else if( c < index + offset )
					configs[c] = ( MessageDrivenMessageConfig ) operationConfig.getMessageArray( c + 1 ).copy();
				else if( c == index + offset )
					configs[c] = ( MessageDrivenMessageConfig ) operationConfig.getMessageArray( index ).copy();
				else
					configs[c] = ( MessageDrivenMessageConfig ) operationConfig.getMessageArray( c ).copy();
			}
			else
			{
				// Example with offset < 0: for A B C D with index 2 and offset -2, the list
				// becomes C A B D, and copies come from positions 2, 0, 1, 3.
				if( c < index + offset )
					configs[c] = ( MessageDrivenMessageConfig ) operationConfig.getMessageArray( c ).copy();
				else if( c == index + offset )
					configs[c] = ( MessageDrivenMessageConfig ) operationConfig.getMessageArray( index ).copy();
				else if( c <= index )
					configs[c] = ( MessageDrivenMessageConfig ) operationConfig.getMessageArray( c - 1 ).copy();
				else
					configs[c] = ( MessageDrivenMessageConfig ) operationConfig.getMessageArray( c ).copy();
			}
		}

		// The whole array is replaced at once from copies of the old elements, so every source
		// position is read before any element changes.
		operationConfig.setMessageArray( configs );
		// Each wrapper is rebound by position to its new element and drops its data holder, whose
		// adapter still points at the old element.
		for( int c = 0; c < messages.size(); c++ )
		{
			messages.get( c ).setConfig( operationConfig.getMessageArray( c ) );
			messages.get( c ).releaseDataHolder();
		}

		// Listeners receive the original index and the offset, not the new position.
		getInterface().fireRequestMoved( message, index, offset );
	}

	@Override
	public boolean isUnidirectional()
	{
		return false;
	}

	@Override
	public boolean isBidirectional()
	{
		return false;
	}

	@Override
	public Request getRequestAt( int index )
	{
		return messages.get( index );
	}

	@Override
	public Request getRequestByName( String messageName )
	{
		return ModelSupport.findModelItemByName( messages, messageName );
	}

	@Override
	public List<Request> getRequestList()
	{
		// Returns a copy, so callers cannot change the internal list; getChildren does the same.
		return new ArrayList<>( messages );
	}

	@Override
	public int getRequestCount()
	{
		return messages.size();
	}

	@Override
	public MessagePart[] getDefaultRequestParts()
	{
		return new MessagePart[0];
	}

	@Override
	public MessagePart[] getDefaultResponseParts()
	{
		return new MessagePart[0];
	}

	@Override
	public String createRequest( boolean withDefaults )
	{
		return null;
	}

	@Override
	public String createResponse( boolean withDefaults )
	{
		return null;
	}

	@Override
	public AuthProfileHolder getAuthProfileHolder()
	{
		return authProfileHolder;
	}


	@Override
	public List<? extends ModelItem> getChildren()
	{
		return new ArrayList<>( messages );
	}

	@Override
	public void release()
	{
		super.release();

		// Messages are released from last to first, then the auth holder; the list itself keeps
		// its entries.
		for( int i = messages.size(); i > 0; i-- )
		{
			messages.get( i - 1 ).release();
		}

		releaseAuthProfileHolder();
	}

	public MessageDrivenMessage addNewMessage( String name )
	{
		// The config element and the wrapper are both appended at the end, which keeps their
		// positions aligned.
		MessageDrivenMessageConfig messageConfig = getConfig().addNewMessage();
		messageConfig.setName( name );

		MessageDrivenMessage message = new MessageDrivenMessage( messageConfig, this, false );
		messages.add( message );

		// Listeners see a null old value and the new message.
		notifyPropertyChanged( CHILD_MESSAGE_DRIVEN_MESSAGE_PROPERTY, null, message );

		return message;
	}

	public void removeMessage( MessageDrivenMessage message )
	{
		// The message must belong to this operation: indexOf gives -1 otherwise, and remove(-1)
		// throws.
		int index = messages.indexOf( message );
		messages.remove( index );
		// This text is captured before the message is released. removeModelItemFromConfig receives
		// it with the index and the new count, and its result decides whether the config element
		// at index is removed.
		String deletedMessageConfig = message.getConfig().xmlText();
		try
		{
			getInterface().fireRequestRemoved( message );
			notifyPropertyChanged( CHILD_MESSAGE_DRIVEN_MESSAGE_PROPERTY, message, null );
		}
		finally
		{
			// This runs even if a listener throws, so the wrapper is still released and config
			// cleanup is still attempted.
			message.release();
			List<MessageDrivenMessageConfig> messageList = getConfig().getMessageList();
			boolean removeMessage = removeModelItemFromConfig( messageList, deletedMessageConfig, index, messages.size() );
			if( removeMessage )
			{
				getConfig().removeMessage( index );
			}
		}
	}

	public String getType()
	{
		return getConfig().getType().toString();
	}

	private void createAuthProfileHolder()
	{
		authProfileHolder = new DefaultAuthProfileHolder<>( this, new MessageDrivenOperationConfigAdapter( getConfig() ) );
	}

	private void releaseAuthProfileHolder()
	{
		// The guard makes a second release call do nothing.
		if( authProfileHolder != null )
		{
			authProfileHolder.release();
			authProfileHolder = null;
		}
	}
}
