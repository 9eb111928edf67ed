/*
 * Gives the overview view the mock response's "Response" property as its message, and the SOAP
 * version of the interface that owns the mock's operation.
 */
package com.eviware.soapui.support.editor.views.xml.overview;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;

/**
 * Overview of the response message of a mock response.
 */
public class WsdlMockResponseXmlOverviewEditor extends AbstractXmlOverviewEditorView<XmlDocument>
{
	private final WsdlMockResponse mockResponse;

	public WsdlMockResponseXmlOverviewEditor( WsdlMockResponse mockResponse, XmlEditor<XmlDocument> editor )
	{
		super( editor );
		this.mockResponse = mockResponse;
	}

	@Override
	protected TestProperty getMessageProperty()
	{
		return mockResponse.getProperty( "Response" );
	}

	@Override
	protected SoapVersion getSoapVersion()
	{
		// A mock response without an operation has no interface to ask, so the SOAP version is
		// null in that case.
		return mockResponse.getOperation() == null ? null : mockResponse.getOperation().getInterface().getSoapVersion();
	}
}
