/*
 * Supplies the WSDL inspector to both request and response editors. It creates one only when the
 * model item is a WsdlRequest and license data exists and has not expired; otherwise it returns
 * null and no inspector is added. Both sides build the inspector from the same operation, so they
 * show identical content.
 */
package com.eviware.soapui.support.editor.inspectors.wsdl;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.registry.RequestInspectorFactory;
import com.eviware.soapui.support.editor.registry.ResponseInspectorFactory;

public class WsdlInspectorFactory implements RequestInspectorFactory,
		ResponseInspectorFactory
{
	public static final String INSPECTOR_ID = "WSDL";

	public String getInspectorId()
	{
		return INSPECTOR_ID;
	}

	public EditorInspector<?> createRequestInspector( Editor<?> editor,
			ModelItem modelItem )
	{
		// Any other model item type gets no inspector.
		if( !( modelItem instanceof WsdlRequest ) )
			return null;

		if( SoapUIPro.getLicenseData() == null
				|| SoapUIPro.getLicenseData().isExpired() )
			return null;

		return new WsdlInspector( ( ( WsdlRequest )modelItem ).getOperation() );
	}

	public EditorInspector<?> createResponseInspector( Editor<?> editor,
			ModelItem modelItem )
	{
		if( !( modelItem instanceof WsdlRequest ) )
			return null;

		if( SoapUIPro.getLicenseData() == null
				|| SoapUIPro.getLicenseData().isExpired() )
			return null;

		return new WsdlInspector( ( ( WsdlRequest )modelItem ).getOperation() );
	}
}
