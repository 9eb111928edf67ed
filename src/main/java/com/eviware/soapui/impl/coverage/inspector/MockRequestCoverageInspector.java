/*
 * Shows request coverage for a mock response. The request text comes from the editor document, or
 * from the last mock request when nothing is cached. Document property changes schedule a
 * debounced update while the inspector is active, and otherwise clear the cached text. Each update
 * builds a new operation coverage from the mock operation.
 */
package com.eviware.soapui.impl.coverage.inspector;

import com.eviware.soapui.impl.coverage.FormatCoverage;
import com.eviware.soapui.impl.coverage.RequestCoverage;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Logger;

public class MockRequestCoverageInspector extends CoverageInspector
{
	private static final Logger logger = Logger.getLogger( MockRequestCoverageInspector.class );
	private XmlEditor<XmlDocument> editor;
	private WsdlMockResponse mockResponse;
	private String requestContent;

	public MockRequestCoverageInspector( XmlEditor<XmlDocument> editor, WsdlMockResponse response )
	{
		super( response );
		this.editor = editor;
		this.mockResponse = response;
		XmlDocument document = editor.getDocument();
		// The raw text of the editor's document is the initial request content.
		requestContent = document.getDocumentContent( EditorDocument.Format.RAW ).getContentAsString();
		document.addPropertyChangeListener( EditorDocument.DOCUMENT_PROPERTY, this );
	}

	public void release()
	{
		super.release();
		editor.getDocument().removePropertyChangeListener( this );
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		if( EditorDocument.DOCUMENT_PROPERTY.equals( evt.getPropertyName() ) )
		{
			if( isActive() )
			{
				delayedUpdate();
				// The new document's raw text replaces the cached content before the delayed
				// update reads it.
				requestContent = ( ( EditorDocument )evt.getNewValue() ).getDocumentContent( EditorDocument.Format.RAW )
						.getContentAsString();
			}
			else
			{
				// Clearing the content makes the next update read the last mock request instead.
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

		// Coverage is computed only after the mock has produced a result; otherwise the view is
		// cleared and the title shows "?".
		if( mockResponse.getMockResult() != null )
		{
			try
			{
				WsdlOperation wsdlOperation = mockResponse.getMockOperation().getOperation();
				WsdlOperationCoverage coverage = new WsdlOperationCoverage( wsdlOperation, getConfig() );
				if( requestContent == null )
					requestContent = mockResponse.getMockResult().getMockRequest().getRequestContent();
				RequestCoverage operationRequestCoverage = coverage.getRequestCoverage();
				operationRequestCoverage.accumulateMessage( requestContent, null, getConfig() );

				// Attachments come from the incoming mock request.
				operationRequestCoverage.accumulateAttachments( mockResponse.getMockResult().getMockRequest()
						.getRequestAttachments(), null );
				defaultMessage = operationRequestCoverage.getDefaultMessage();
				requestCoverage = operationRequestCoverage;
			}
			catch( Exception e )
			{
				// Errors are logged, and null text and coverage are then displayed as empty.
				logger.error( "Could not calculate coverage", e );
			}

			setTextAndCoverage( defaultMessage, requestCoverage );
			String fraction = new FormatCoverage( requestCoverage ).coverageFraction();
			setTitle( "Coverage: " + fraction );
		}
		else
		{
			setTextAndCoverage( "", null );
			setTitle( "Coverage: ?" );
		}
	}
}
