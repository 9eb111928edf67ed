/*
 * Gives the generic XML overview editor view the SOAP version of a WSDL request and, for test
 * requests, a "Response" property bound to their test step, which is built on first use and
 * cached.
 */
package com.eviware.soapui.support.editor.views.xml.overview;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;

public class WsdlRequestXmlOverviewEditor extends AbstractXmlOverviewEditorView<XmlDocument>
{
	private final WsdlRequest request;
	private DefaultTestStepProperty messageProperty;

	public WsdlRequestXmlOverviewEditor( WsdlRequest request, XmlEditor<XmlDocument> editor )
	{
		super( editor );
		this.request = request;
	}

	@Override
	protected SoapVersion getSoapVersion()
	{
		// The SOAP version is taken from the interface that owns the request's operation.
		return request.getOperation().getInterface().getSoapVersion();
	}

	@Override
	protected TestProperty getMessageProperty()
	{
		if( messageProperty != null )
			return messageProperty;

		// Only a test request has a test step to bind the property to.
		if( request instanceof WsdlTestRequest )
		{
			messageProperty = new DefaultTestStepProperty( "Response", ( ( WsdlTestRequest )request ).getTestStep() );
			return messageProperty;
		}

		// Plain requests get null, so the instanceof check runs again on every call.
		return null;
	}
}
