/*
 * Static pass-throughs that hand messages and exceptions unchanged to the SoapUI application log.
 */
package com.welvitro.ready.core;

import com.eviware.soapui.SoapUI;

/**
 * Writes to the application log.
 */
public class Logging
{
	public static void log(Object message)
	{
		SoapUI.log(message);
	}

	public static void logError(Throwable e)
	{
		SoapUI.logError(e);
	}

	public static void logError(Throwable e, String message)
	{
		SoapUI.logError(e, message);
	}
}
