/*
 * Mock servlet that supplies a Pro SoapUI core, built from the data directory, in place of the
 * inherited core.
 */
package com.eviware.soapui.tools;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.SoapUIPro;

public class SoapUIProMockServlet extends SoapUIMockServlet
{
	public SoapUIProMockServlet()
	{
		super();
	}

	protected SoapUICore createSoapUICore(String dataDir, String settingsFile)
	{
		return new SoapUIPro.SoapUIProCore(true, dataDir);
	}
	
}
