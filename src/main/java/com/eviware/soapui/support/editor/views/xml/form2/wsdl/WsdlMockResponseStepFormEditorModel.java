/*
 * Adapts a mock response test step for the form editor by routing each lookup through the step's
 * mock response rather than the step.
 */
package com.eviware.soapui.support.editor.views.xml.form2.wsdl;

import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.model.iface.MessagePart;

public class WsdlMockResponseStepFormEditorModel extends AbstractWsdlFormEditorModel<WsdlMockResponseTestStep>
{
	public WsdlMockResponseStepFormEditorModel( WsdlMockResponseTestStep mockResponseTestStep )
	{
		// Passes false to the base constructor, as the plain mock response model does.
		super( mockResponseTestStep, false );
	}

	@Override
	protected MessagePart[] getMessageParts()
	{
		// Each lookup calls getMockResponse, so the step must hold a mock response whenever these
		// methods run.
		return getModelItem().getMockResponse().getResponseParts();
	}

	@Override
	protected WsdlOperation getOperation()
	{
		return getModelItem().getMockResponse().getOperation();
	}

	@Override
	public AttachmentContainer getAttachmentContainer()
	{
		// Attachments belong to the wrapped mock response, not to the test step.
		return getModelItem().getMockResponse();
	}

}
