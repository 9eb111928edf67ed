/*
 * Checked base exception for all license failures; it always carries a message.
 */
package com.eviware.soapui.lic;

public class LicenseException extends Exception
{
	public LicenseException(String message)
	{
		super(message);
	}
}
