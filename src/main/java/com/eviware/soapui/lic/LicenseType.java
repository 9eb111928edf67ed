/*
 * License kinds; every kind except TRIAL counts as commercial.
 */
package com.eviware.soapui.lic;

public enum LicenseType
{
	TRIAL,PROFESSIONAL,PERSONAL,OPENSOURCE;

	public final boolean isCommercial()
	{
		return this == PROFESSIONAL || this == PERSONAL || this == OPENSOURCE;
	}
}
