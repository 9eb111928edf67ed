/*
 * An unchanging value that carries a module, its remaining days, whether its license is
 * professional and its license id, so that reminder code can pass these together.
 */
package com.welvitro.ready.license;

import com.welvitro.ready.license.protection.LicensedModule;

/**
 * A module whose license expires soon, for the reminder dialogs.
 */
public class LicenseExpirationStruct
{
	private final LicensedModule licensedModule;
	/**
	 * Stored as given; nothing here checks whether it is negative.
	 */
	private final long daysLeft;
	private final boolean pro;
	private final String licenseId;

	public LicenseExpirationStruct(LicensedModule licensedModule, long daysLeft, boolean pro, String licenseId)
	{
		this.licensedModule = licensedModule;
		this.daysLeft = daysLeft;
		this.pro = pro;
		this.licenseId = licenseId;
	}

	public LicensedModule getLicensedModule()
	{
		return licensedModule;
	}

	public long getDaysLeft()
	{
		return daysLeft;
	}

	public boolean isProfessional()
	{
		return pro;
	}

	public String getLicenseId()
	{
		return licenseId;
	}
}
