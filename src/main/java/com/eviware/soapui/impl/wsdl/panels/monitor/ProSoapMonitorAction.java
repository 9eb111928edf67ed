/*
 * Opens a ProSoapMonitorDesktopPanel from the monitor settings, running an SSL endpoint through
 * validate first when one is given.
 */
package com.eviware.soapui.impl.wsdl.panels.monitor;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.monitor.SoapMonitorAction;
import com.eviware.soapui.support.UISupport;

public class ProSoapMonitorAction extends SoapMonitorAction
{
	protected void openSoapMonitor( WsdlProject project, int port, String portInterface, String path,
											  boolean useSSL, String sslEndpoint )
	{
		// A null endpoint skips validation, and the panel gets null.
		if( sslEndpoint == null ){
			UISupport.showDesktopPanel( new ProSoapMonitorDesktopPanel( project, port, portInterface, path, useSSL, null) );
		}
		else {
			String validateEndpoint;
			// A null from validate shows an error and opens no panel; otherwise the validated
			// value, not the raw sslEndpoint, reaches the panel.
			if( ( validateEndpoint = validate( sslEndpoint ) ) == null ){
				UISupport.showErrorMessage( "SSL Monitor needs endpoint." );
			}
			else {
				UISupport.showDesktopPanel( new ProSoapMonitorDesktopPanel( project, port, portInterface, path, useSSL, validateEndpoint) );
			}
		}

	}
}
