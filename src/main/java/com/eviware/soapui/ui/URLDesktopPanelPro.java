/*
 * Subclasses URLDesktopPanel unchanged, passing title, description and URL to its constructor.
 */
package com.eviware.soapui.ui;

public class URLDesktopPanelPro extends URLDesktopPanel
{
	public URLDesktopPanelPro( String title, String description, String url )
	{
		super( title, description, url );
	}
}
