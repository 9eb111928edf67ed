/*
 * Checked license exception for a license renewal that was rejected, carrying the caller's
 * message.
 */
package com.eviware.soapui.lic;

public class InvalidLicenseRenewalException extends LicenseException
{
	public InvalidLicenseRenewalException(String message)
	{
		super(message);
	}
}
