/*
 * Action that opens the REST discovery panel for a project on the desktop; the param argument is
 * ignored, and nothing happens when license data is missing or expired.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.rest.panels.discovery.RestDiscoveryDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class DiscoverRestApisProAction extends AbstractSoapUIAction<WsdlProjectPro>
{
	public DiscoverRestApisProAction()
	{
		super( "Discover REST APIs", "Populates the project with REST resources using recorded HTTP requests" );
	}

	public void perform( WsdlProjectPro target, Object param )
	{
		if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
		{
			return;
		}

		// The panel is built from the target project alone, with no discovery method.
		RestDiscoveryDesktopPanel panel = new RestDiscoveryDesktopPanel( target );
		UISupport.showDesktopPanel( panel );
	}

}
