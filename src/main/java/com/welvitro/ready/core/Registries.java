/*
 * Static access to the SoapUI action registry, passed through unchanged.
 */
package com.welvitro.ready.core;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.support.action.SoapUIActionRegistry;

/**
 * Access to the application's registries.
 */
public class Registries
{
	public static SoapUIActionRegistry getActionRegistry()
	{
		return SoapUI.getActionRegistry();
	}
}
