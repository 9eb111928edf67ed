package com.eviware.soapui.impl.protection;

import com.eviware.soapui.lic.LicenseType;

/**
 * Constants are lowercase to match the lowercased LicenseType property in valueOf; trial maps to
 * TRIAL, and every other constant maps to PROFESSIONAL.
 */
public enum ProtectionLicenseType
{
	trial, renewal, standard, floating;

	public static LicenseType getOldLicenseType( ProtectionLicenseType type )
	{
		switch( type )
		{
		case trial:
			return LicenseType.TRIAL;
		case floating:
		case renewal:
		case standard:
			return LicenseType.PROFESSIONAL;
		default:
			return null;
		}
	}
}
