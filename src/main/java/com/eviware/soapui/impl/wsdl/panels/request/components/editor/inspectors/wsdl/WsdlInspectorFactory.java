/*
 * Registered as both request and response inspector factory. Either way it builds a WSDL inspector
 * for the request's operation, but only for WSDL requests when license data exists and has not
 * expired. Otherwise it returns null instead of an inspector.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.wsdl;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlInspector;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.registry.RequestInspectorFactory;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.registry.ResponseInspectorFactory;
import com.eviware.soapui.model.ModelItem;

/**
 * Tabbed inspector displaying the WSDL content for the current operation
 */

public class WsdlInspectorFactory implements RequestInspectorFactory, ResponseInspectorFactory
{
	public static final String INSPECTOR_ID = "WSDL";

	public String getInspectorId()
	{
		return INSPECTOR_ID;
	}

	public XmlInspector createRequestInspector( XmlEditor requestEditor, ModelItem modelItem )
	{
		// Short-circuit order matters: the null check on the license data runs before isExpired is
		// called on it.
		if( !(modelItem instanceof WsdlRequest) || SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
			return null;

		return new WsdlInspector( ( ( WsdlRequest )modelItem ).getOperation() );
	}

	public XmlInspector createResponseInspector( XmlEditor responseEditor, ModelItem modelItem )
	{
		// Same guard as for requests, so the response side gets an inspector under exactly the
		// same conditions.
		if( !(modelItem instanceof WsdlRequest) || SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
			return null;

		return new WsdlInspector( ( ( WsdlRequest )modelItem ).getOperation() );
	}
}
