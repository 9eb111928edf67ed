/*
 * Shows response coverage for a message exchange. Each update builds a new operation coverage and
 * feeds it the exchange's response content and response attachments. It then displays either the
 * fault part's coverage, for a SOAP fault, or the headers-and-body coverage. Changes to the
 * "messageExchange" property schedule a debounced update when the inspector is active, and
 * otherwise only mark the title unknown.
 */
package com.eviware.soapui.impl.coverage.inspector;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.FormatCoverage;
import com.eviware.soapui.impl.coverage.ResponseCoverage;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.impl.coverage.XmlDocumentCoverage;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeModelItem;
import com.eviware.soapui.impl.wsdl.support.soap.SoapUtils;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlUtils;
import com.eviware.soapui.support.editor.xml.XmlEditor;

import java.beans.PropertyChangeEvent;

import javax.wsdl.BindingOperation;

import org.apache.log4j.Logger;

public class MessageExchangeResponseCoverageInspector extends CoverageInspector
{
	private static final Logger logger = Logger.getLogger( MessageExchangeResponseCoverageInspector.class );
	private MessageExchangeModelItem messageExchangeItem;

	public MessageExchangeResponseCoverageInspector( XmlEditor editor, MessageExchangeModelItem modelItem )
	{
		super( modelItem );
		this.messageExchangeItem = modelItem;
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
			}
			else
			{
				setTitle( "Coverage: ?" );
			}
		}
	}

	@Override
	protected void update()
	{
		String defaultMessage = null;
		Coverage coverage = null;

		if( messageExchangeItem.getMessageExchange() != null )
		{
			try
			{
				WsdlOperation operation = ( WsdlOperation )messageExchangeItem.getMessageExchange().getOperation();
				WsdlInterface wsdlInterface = operation.getInterface();
				WsdlContext wsdlContext = wsdlInterface.getWsdlContext();
				WsdlOperationCoverage wsdlOperationCoverage = new WsdlOperationCoverage( operation, getConfig() );
				ResponseCoverage responseCoverage = wsdlOperationCoverage.getResponseCoverage();

				// When the operation has no response coverage, the message and coverage both stay
				// null.
				if( responseCoverage != null )
				{
					String responseMessage = messageExchangeItem.getMessageExchange().getResponseContent();
					responseCoverage.accumulateMessage( responseMessage, null, getConfig() );
					responseCoverage.accumulateAttachments( messageExchangeItem.getMessageExchange().getResponseAttachments(),
							null );

					// For a SOAP fault, the part is named from the binding operation and the
					// message. If no part is found, or the part has no coverage, nothing is
					// highlighted.
					if( SoapUtils.isSoapFault( responseMessage, wsdlInterface.getSoapVersion() ) )
					{
						BindingOperation bindingOperation = operation.getBindingOperation();
						String partName = WsdlUtils.findSoapFaultPartName( wsdlContext.getSoapVersion(), bindingOperation,
								responseMessage );
						if( partName != null )
						{
							XmlDocumentCoverage partCoverage = responseCoverage.getFaultCoverageForPart( partName );
							if( partCoverage != null )
							{
								defaultMessage = partCoverage.getDefaultMessage();
								coverage = partCoverage;
							}
						}
					}
					else
					{
						defaultMessage = responseCoverage.getDefaultMessage();
						// Non-fault responses show the coverage of headers and body together.
						coverage = responseCoverage.getHeadersAndBodyCoverage( null );
					}
				}
			}
			catch( Exception e )
			{
				// Errors are logged, and whatever was computed before the failure is still
				// displayed.
				logger.error( "Could not calculate coverage", e );
			}

			setTextAndCoverage( defaultMessage, coverage );
			String fraction = new FormatCoverage( coverage ).coverageFraction();
			setTitle( "Coverage: " + fraction );
		}
		else
		{
			setTextAndCoverage( "", null );
			// Without a message exchange, the title shows "N/A", unlike the "?" used by the
			// request-side inspectors.
			setTitle( "Coverage: N/A" );
		}
	}
}
