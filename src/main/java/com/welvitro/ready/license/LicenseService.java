package com.welvitro.ready.license;

import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;

/**
 * Gives the license manager of a module.
 */
public interface LicenseService
{
	LicenseManagerService getLicenseManager(LicensedModule module);
}
