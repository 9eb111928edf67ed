/*
 * Call setProxy first, then setUpProxy before the licensing call and restore after it. restore
 * puts back the four values saved by the last setUpProxy and clears those that were unset. System
 * properties are shared by the whole JVM, so other threads see the proxy until restore runs.
 */
package com.welvitro.ready.license.proxy;

/**
 * Sets the HTTP proxy system properties for a call to the licensing server and puts back the
 * previous ones afterwards.
 */
public class ProtectionProxyHandler
{
	private static final String[] KEYS = { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" };

	private final String[] saved = new String[KEYS.length];
	private String proxyHost;
	private String proxyPort;

	public void setProxy(String proxyHost, String proxyPort)
	{
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
	}

	public void setUpProxy()
	{
		for (int i = 0; i < KEYS.length; i++)
		{
			saved[i] = System.getProperty(KEYS[i]);
		}
		// A null or empty host leaves the properties unchanged; a port is only set together with a
		// host.
		if (proxyHost != null && !proxyHost.isEmpty())
		{
			System.setProperty("http.proxyHost", proxyHost);
			System.setProperty("https.proxyHost", proxyHost);
			if (proxyPort != null)
			{
				System.setProperty("http.proxyPort", proxyPort);
				System.setProperty("https.proxyPort", proxyPort);
			}
		}
	}

	public void restore()
	{
		for (int i = 0; i < KEYS.length; i++)
		{
			if (saved[i] == null)
			{
				System.clearProperty(KEYS[i]);
			}
			else
			{
				System.setProperty(KEYS[i], saved[i]);
			}
		}
	}
}
