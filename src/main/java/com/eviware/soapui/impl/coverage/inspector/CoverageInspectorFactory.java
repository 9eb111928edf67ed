/*
 * Chooses the coverage inspector subclass for an editor from the runtime type of its model item,
 * for both the request side and the response side. Each create method checks types in a fixed
 * order and returns the first match. It returns null when no type matches, so no coverage
 * inspector is created.
 */
package com.eviware.soapui.impl.coverage.inspector;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.submit.transports.http.WsdlResponse;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.registry.RequestInspectorFactory;
import com.eviware.soapui.support.editor.registry.ResponseInspectorFactory;
import com.eviware.soapui.support.editor.xml.XmlEditor;

public class CoverageInspectorFactory implements RequestInspectorFactory, ResponseInspectorFactory
{
	/**
	 * The same id is reported for both the request and the response factory roles.
	 */
	public final static String INSPECTOR_ID = "Coverage";

	public String getInspectorId()
	{
		return INSPECTOR_ID;
	}

	public EditorInspector<?> createRequestInspector( Editor<?> editor, ModelItem modelItem )
	{
		// Checks run in order; WsdlRequest, WsdlMockResponse and MessageExchangeModelItem each map
		// to a different request-side inspector.
		if( modelItem instanceof WsdlRequest )
		{
			WsdlRequest request = ( WsdlRequest )modelItem;
			return new RequestCoverageInspector( ( XmlEditor )editor, request );
		}

		if( modelItem instanceof WsdlMockResponse )
		{
			WsdlMockResponse response = ( WsdlMockResponse )modelItem;
			return new MockRequestCoverageInspector( ( XmlEditor )editor, response );
		}

		if( modelItem instanceof MessageExchangeModelItem )
			return new MessageExchangeRequestCoverageInspector( ( XmlEditor )editor, ( MessageExchangeModelItem )modelItem );

		// No matching model item type means no inspector for this editor.
		return null;
	}

	public EditorInspector<?> createResponseInspector( Editor<?> editor, ModelItem modelItem )
	{
		// For a WsdlResponse, the inspector is built from the request that owns it, so the
		// response branch and the WsdlRequest branch produce the same kind of inspector; the
		// editor is not used for either.
		if( modelItem instanceof WsdlResponse )
		{
			WsdlRequest request = ( ( WsdlResponse )modelItem ).getRequest();
			return new ResponseCoverageInspector( request );
		}

		if( modelItem instanceof WsdlRequest )
		{
			WsdlRequest request = ( WsdlRequest )modelItem;
			return new ResponseCoverageInspector( request );
		}

		if( modelItem instanceof WsdlMockResponse )
		{
			WsdlMockResponse response = ( WsdlMockResponse )modelItem;
			return new MockResponseCoverageInspector( ( XmlEditor )editor, response );
		}

		if( modelItem instanceof MessageExchangeModelItem )
			return new MessageExchangeResponseCoverageInspector( ( XmlEditor )editor, ( MessageExchangeModelItem )modelItem );

		// No matching model item type means no response inspector.
		return null;
	}
}
