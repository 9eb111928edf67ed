package com.welvitro.ready.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Desktop integration.
 */
public class PlatformUtils
{
	/**
	 * Opens the address in the system's browser; false when the platform has no browser support.
	 */
	public static boolean openDefaultBrowser(URI uri) throws IOException
	{
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
		{
			return false;
		}
		Desktop.getDesktop().browse(uri);
		return true;
	}
}
