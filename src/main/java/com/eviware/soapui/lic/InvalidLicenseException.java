/*
 * Checked license exception for an invalid license; the no-argument form uses a fixed message.
 */
package com.eviware.soapui.lic;

public class InvalidLicenseException extends LicenseException
{
	public InvalidLicenseException()
	{
		super( "The license is not valid" );
	}

	public InvalidLicenseException( String s )
	{
		super( s );
	}
}
