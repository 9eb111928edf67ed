/*
 * Supplies the "Form" view for request and response editors by checking the model item's runtime
 * type and wrapping a matching form editor model in a FormEditorView, with the given editor cast
 * to XmlEditor. Requests map to a WSDL or REST model. Responses map only to WSDL mock responses
 * whose operation is not one-way. Every other model item yields null, so no form view is built for
 * it.
 */
package com.eviware.soapui.support.editor.views.xml.form2;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestMockService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.registry.RequestEditorViewFactory;
import com.eviware.soapui.support.editor.registry.ResponseEditorViewFactory;
import com.eviware.soapui.support.editor.views.xml.form2.rest.RestFormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.wsdl.WsdlMockResponseFormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.wsdl.WsdlMockResponseStepFormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.wsdl.WsdlRequestFormEditorModel;
import com.eviware.soapui.support.editor.xml.XmlEditor;

public class FormEditorViewFactory implements RequestEditorViewFactory, ResponseEditorViewFactory
{
	/**
	 * Id returned by getViewId for both request and response views made by this factory.
	 */
	public static final String VIEW_ID = "Form";

	public FormEditorViewFactory()
	{
	}

	@Override
	public String getViewId()
	{
		return VIEW_ID;
	}

	@Override
	public EditorView<?> createRequestEditorView( Editor<?> editor, ModelItem modelItem )
	{
		// WsdlRequest is tested before RestRequestInterface; in both branches the editor must be
		// an XmlEditor or the cast throws ClassCastException.
		if( modelItem instanceof WsdlRequest )
			return new FormEditorView( new WsdlRequestFormEditorModel( (WsdlRequest)modelItem ), ( XmlEditor )editor );
		else if( modelItem instanceof RestRequestInterface )
			return new FormEditorView( new RestFormEditorModel( ( RestRequestInterface )modelItem ), ( XmlEditor )editor );

		return null;
	}

	@Override
	public EditorView<?> createResponseEditorView( Editor<?> editor, ModelItem modelItem )
	{
		// Mock responses of one-way operations fall through to null, like any model item that is
		// not a WsdlMockResponse.
		if( modelItem instanceof WsdlMockResponse && !( ( WsdlMockResponse )modelItem ).getMockOperation().isOneWay() )
		{
			WsdlMockResponse mockResponse = ( WsdlMockResponse )modelItem;
			// When the owning mock service is a WsdlTestMockService, the form edits that service's
			// mock response step rather than this response object.
			if( mockResponse.getMockOperation().getMockService() instanceof WsdlTestMockService )
			{
				return new FormEditorView( new WsdlMockResponseStepFormEditorModel( ( ( WsdlTestMockService )mockResponse
						.getMockOperation().getMockService() ).getMockResponseStep() ), ( XmlEditor )editor );
			}
			else
			{
				return new FormEditorView( new WsdlMockResponseFormEditorModel( ( WsdlMockResponse )modelItem ),
						( XmlEditor )editor );
			}
		}

		return null;
	}
}
