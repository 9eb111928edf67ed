package com.welvitro.ready.license.util;

import com.welvitro.ready.license.protection.LicensedModule;

import java.util.List;

/**
 * Modules that got a new license, and modules whose license was kept aside as reserve license.
 */
public class InstallationResult
{
	private final List<LicensedModule> modulesWithNewLicenses;
	private final List<LicensedModule> modulesWithReserveLicense;

	public InstallationResult(List<LicensedModule> modulesWithNewLicenses, List<LicensedModule> modulesWithReserveLicense)
	{
		this.modulesWithNewLicenses = modulesWithNewLicenses;
		this.modulesWithReserveLicense = modulesWithReserveLicense;
	}

	public List<LicensedModule> getModulesWithNewLicenses()
	{
		return modulesWithNewLicenses;
	}

	public List<LicensedModule> getModulesWithReserveLicense()
	{
		return modulesWithReserveLicense;
	}
}
