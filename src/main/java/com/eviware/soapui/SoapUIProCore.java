package com.eviware.soapui;

import com.eviware.soapui.support.scripting.groovy.SoapUIGroovyClassLoader;

/**
 * Access to the running Pro core for code that does not go through SoapUIPro.
 */
public final class SoapUIProCore
{
	private SoapUIProCore()
	{
	}

	/**
	 * The running core; throws ClassCastException when it is not a Pro core.
	 */
	public static SoapUIPro.SoapUIProCore getInstance()
	{
		return ( SoapUIPro.SoapUIProCore )SoapUI.getSoapUICore();
	}

	public static SoapUIGroovyClassLoader getSoapUIGroovyClassLoader()
	{
		return SoapUIPro.getSoapUIGroovyClassLoader();
	}
}
