/*
 * Checked license exception for an expired license, carrying the caller's message.
 */
package com.eviware.soapui.lic;

public class LicenseExpiredException extends LicenseException
{
	public LicenseExpiredException( String s )
	{
		super( s );
	}
}
