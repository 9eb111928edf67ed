/*
 * Feeds a mock response's response parts and operation into the shared WSDL form editor model,
 * with the mock response itself serving as the attachment container.
 */
package com.eviware.soapui.support.editor.views.xml.form2.wsdl;

import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.model.iface.MessagePart;

public class WsdlMockResponseFormEditorModel extends AbstractWsdlFormEditorModel<WsdlMockResponse>
{
	public WsdlMockResponseFormEditorModel( WsdlMockResponse mockResponse )
	{
		// Passes false to the base constructor, while the request model passes true.
		super( mockResponse, false );
	}

	@Override
	protected MessagePart[] getMessageParts()
	{
		return getModelItem().getResponseParts();
	}

	@Override
	protected WsdlOperation getOperation()
	{
		return getModelItem().getOperation();
	}

	@Override
	public AttachmentContainer getAttachmentContainer()
	{
		// No cast is needed here, unlike the request model.
		return getModelItem();
	}
}
