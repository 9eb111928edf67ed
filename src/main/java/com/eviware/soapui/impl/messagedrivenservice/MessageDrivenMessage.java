/*
 * Models one message of a MessageDrivenOperation on top of the HTTP request base class. Its
 * working state is the message config plus a data holder created on demand, which reaches the
 * config's environment spec through KafkaRequestConfigAdapterImpl. The HTTP-specific getters it
 * declares return null, false or empty arrays, and its setters and updateConfig do nothing. When
 * the operation reorders messages it calls setConfig and then releaseDataHolder, so the next
 * getDataHolder call rebuilds the holder against the new element.
 */
package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.config.MessageDrivenMessageConfig;
import com.eviware.soapui.environmentspec.AbstractRequestDataHolder;
import com.eviware.soapui.environmentspec.AbstractRequestDataHolderImpl;
import com.eviware.soapui.environmentspec.KafkaRequestConfigAdapterImpl;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.impl.wsdl.HttpAttachmentPart;
import com.eviware.soapui.impl.wsdl.support.jms.header.JMSHeaderConfig;
import com.eviware.soapui.impl.wsdl.support.jms.property.JMSPropertiesConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.support.MissedEndpointException;

import javax.annotation.Nonnull;

public class MessageDrivenMessage extends AbstractHttpRequest<MessageDrivenMessageConfig> implements HttpRequestInterface<MessageDrivenMessageConfig>
{
	public static final String ICON_NAME = "/kafka_message_16_16.png";
	public static final String DEFAULT_MESSAGE_NAME = "Message";
	private MessageDrivenOperation operation;
	/**
	 * Null until the first getDataHolder call and again after releaseDataHolder; rebuilt on the
	 * next request for it.
	 */
	private AbstractRequestDataHolder dataHolder;

	public MessageDrivenMessage( MessageDrivenMessageConfig messageConfig, MessageDrivenOperation operation, boolean forLoadTest )
	{
		super( messageConfig, operation, ICON_NAME, forLoadTest );
		this.operation = operation;
	}

	@Override
	public RestRequestInterface.HttpMethod getMethod()
	{
		return null;
	}

	@Override
	public HttpAttachmentPart getAttachmentPart( String partName )
	{
		return null;
	}

	@Nonnull
	@Override
	protected AbstractRequestDataHolder getDataHolder()
	{
		if( dataHolder == null )
		{
			// The adapter is bound to the config returned at this moment, so after setConfig the
			// holder must be released before a new one can see the replacement element.
			dataHolder = new AbstractRequestDataHolderImpl<>( this, new KafkaRequestConfigAdapterImpl( getConfig() ) );
		}
		return dataHolder;
	}

	@Override
	protected void releaseDataHolder()
	{
		if( dataHolder != null )
		{
			// The old holder is released before the field is cleared, so a second call finds null
			// and does nothing, and the next getDataHolder builds a fresh holder.
			dataHolder.release();
			dataHolder = null;
		}
	}

	@Override
	public void setMethod( RestRequestInterface.HttpMethod method )
	{

	}

	@Override
	public boolean hasRequestBody()
	{
		return false;
	}

	@Override
	public RestParamsPropertyHolder getParams()
	{
		return null;
	}

	@Override
	public boolean isPostQueryString()
	{
		return false;
	}

	@Override
	public void setPostQueryString( boolean postQueryString )
	{

	}

	@Override
	public String getResponseContentAsXml()
	{
		return null;
	}

	@Override
	public void updateConfig( MessageDrivenMessageConfig request )
	{

	}

	@Override
	public String getPath()
	{
		return null;
	}

	@Override
	public String getMultiValueDelimiter()
	{
		return null;
	}

	@Override
	public String getMediaType()
	{
		return null;
	}

	@Override
	public void setMediaType( String mediaType )
	{

	}

	@Override
	public MessagePart.AttachmentPart[] getDefinedAttachmentParts()
	{
		// Empty arrays here and in the request and response part getters let callers iterate
		// without a null check.
		return new MessagePart.AttachmentPart[0];
	}

	@Override
	public ModelItem getModelItem()
	{
		return null;
	}

	@Override
	public JMSHeaderConfig getJMSHeaderConfig()
	{
		return null;
	}

	@Override
	public JMSPropertiesConfig getJMSPropertiesConfig( boolean createIfNotSet )
	{
		return null;
	}

	@Override
	public Submit submit( SubmitContext submitContext, boolean async ) throws Request.SubmitException, MissedEndpointException
	{
		return null;
	}

	@Override
	public MessagePart[] getRequestParts()
	{
		return new MessagePart[0];
	}

	@Override
	public MessagePart[] getResponseParts()
	{
		return new MessagePart[0];
	}

	@Override
	protected RequestIconAnimator<?> initIconAnimator()
	{
		// The same icon path is passed for both icon arguments.
		return new RequestIconAnimator<MessageDrivenMessage>( this, ICON_NAME, ICON_NAME, 4 );
	}
}
