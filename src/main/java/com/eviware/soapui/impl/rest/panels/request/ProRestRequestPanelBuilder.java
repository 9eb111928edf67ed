/*
 * Builds the desktop panel for a REST request as a ProRestRequestDesktopPanel and switches its
 * request and response editors to the views named in the global settings.
 */
package com.eviware.soapui.impl.rest.panels.request;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIProSettings;
import com.eviware.soapui.impl.rest.RestRequest;

/**
 * Pro version of {@link RestRequestPanelBuilder}
 * 
 */

public class ProRestRequestPanelBuilder extends RestRequestPanelBuilder {


	public RestRequestDesktopPanel buildDesktopPanel(RestRequest modelItem) {

		ProRestRequestDesktopPanel requestDesktopPanel = new ProRestRequestDesktopPanel(modelItem);

		// The lookup defaults to null when no editor is configured, and that value is passed to
		// selectView unchanged.
		String requestEditor = SoapUI.getSettings().getString(SoapUIProSettings.DEFAULT_REQUEST_EDITOR, null);
		requestDesktopPanel.getRequestEditor().selectView( requestEditor );
		String responseEditor = SoapUI.getSettings().getString(SoapUIProSettings.DEFAULT_RESPONSE_EDITOR, null);
		requestDesktopPanel.getResponseEditor().selectView( responseEditor );
		return requestDesktopPanel;
	}

}
