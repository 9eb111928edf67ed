/*
 * Supplies a WSDL request's request parts and operation to the form editor base model, passing
 * true where both mock response models pass false.
 */
package com.eviware.soapui.support.editor.views.xml.form2.wsdl;

import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.iface.MessagePart;

public class WsdlRequestFormEditorModel extends AbstractWsdlFormEditorModel<WsdlRequest>
{
	public WsdlRequestFormEditorModel( WsdlRequest wsdlRequest )
	{
		super( wsdlRequest, true );
	}

	@Override
	protected MessagePart[] getMessageParts()
	{
		return getModelItem().getRequestParts();
	}

	@Override
	protected WsdlOperation getOperation()
	{
		return getModelItem().getOperation();
	}

	@Override
	public AttachmentContainer getAttachmentContainer()
	{
		// The cast makes the request itself the attachment container.
		return ( AttachmentContainer )getModelItem();
	}
}
