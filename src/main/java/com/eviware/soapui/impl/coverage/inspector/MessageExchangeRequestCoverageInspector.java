/*
 * Shows request coverage for a message exchange. It feeds the exchange's request content and
 * request attachments into an operation coverage built afresh on each update. Changes to the
 * "messageExchange" property schedule a debounced update while the inspector is active. Otherwise,
 * they clear the cached request content and mark the title as unknown.
 */
package com.eviware.soapui.impl.coverage.inspector;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.coverage.FormatCoverage;
import com.eviware.soapui.impl.coverage.RequestCoverage;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.submit.WsdlMessageExchange;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeModelItem;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;

import java.beans.PropertyChangeEvent;

public class MessageExchangeRequestCoverageInspector extends CoverageInspector
{
	private MessageExchangeModelItem messageExchangeItem;
	private String requestContent;

	MessageExchangeRequestCoverageInspector( XmlEditor<XmlDocument> editor, MessageExchangeModelItem modelItem )
	{
		super( modelItem );
		this.messageExchangeItem = modelItem;
		XmlDocument document = editor.getDocument();
		// The raw text of the editor's document is the initial request content.
		requestContent = document.getDocumentContent( EditorDocument.Format.RAW ).getContentAsString();
		modelItem.addPropertyChangeListener( "messageExchange", this );
	}

	public void release()
	{
		super.release();
		messageExchangeItem.removePropertyChangeListener( "messageExchange", this );
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		if( "messageExchange".equals( evt.getPropertyName() ) )
		{
			if( isActive() )
			{
				delayedUpdate();
				// The content is assigned after the update is scheduled; the debounce delay runs
				// long before update() reads it.
				requestContent = ( ( WsdlMessageExchange )evt.getNewValue() ).getRequestContent();
			}
			else
			{
				// Clearing the content makes the next update read it from the message exchange.
				requestContent = null;
				setTitle( "Coverage: ?" );
			}
		}
	}

	@Override
	protected void update()
	{
		String defaultMessage = null;
		RequestCoverage requestCoverage = null;

		if( messageExchangeItem.getMessageExchange() != null )
		{
			try
			{
				WsdlOperation wsdlOperation = ( WsdlOperation )messageExchangeItem.getMessageExchange().getOperation();
				WsdlOperationCoverage coverage = new WsdlOperationCoverage( wsdlOperation, getConfig() );
				if( requestContent == null )
					requestContent = messageExchangeItem.getMessageExchange().getRequestContent();
				RequestCoverage operationRequestCoverage = coverage.getRequestCoverage();
				operationRequestCoverage.accumulateMessage( requestContent, null, getConfig() );

				operationRequestCoverage.accumulateAttachments( messageExchangeItem.getMessageExchange()
						.getRequestAttachments(), null );
				defaultMessage = operationRequestCoverage.getDefaultMessage();
				requestCoverage = operationRequestCoverage;
			}
			catch( Exception e )
			{
				// On failure, defaultMessage and requestCoverage can stay null. Both are still
				// passed on, and the text area shows null text as empty.
				SoapUI.logError( e );
			}

			setTextAndCoverage( defaultMessage, requestCoverage );
			String fraction = new FormatCoverage( requestCoverage ).coverageFraction();
			setTitle( "Coverage: " + fraction );
		}
		else
		{
			// Without a message exchange, the text and coverage are cleared and the fraction is
			// shown as "?".
			setTextAndCoverage( "", null );
			setTitle( "Coverage: ?" );
		}
	}

}
