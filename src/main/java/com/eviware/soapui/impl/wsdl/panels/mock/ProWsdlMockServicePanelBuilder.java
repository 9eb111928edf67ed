/*
 * Makes the inherited mock-service builder return a ProWsdlMockServiceDesktopPanel for the given
 * mock service.
 */
package com.eviware.soapui.impl.wsdl.panels.mock;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.ui.desktop.DesktopPanel;

public class ProWsdlMockServicePanelBuilder extends WsdlMockServicePanelBuilder
{
	public DesktopPanel buildDesktopPanel( WsdlMockService mockService )
	{
		return new ProWsdlMockServiceDesktopPanel( mockService );
	}
}
