/*
 * Builds a TabbedSoapUIDesktop for the given workspace whenever a desktop is requested.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ui.desktop.DesktopFactory;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;

public class TabbedSoapUIDesktopFactory implements DesktopFactory
{
	public SoapUIDesktop createDesktop( Workspace workspace )
	{
		return new TabbedSoapUIDesktop( workspace );
	}
}
