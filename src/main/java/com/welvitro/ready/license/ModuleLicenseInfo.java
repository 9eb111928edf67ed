package com.welvitro.ready.license;

import com.welvitro.ready.license.protection.LicensedModule;

/**
 * A licensed module as offered to the user (for instance for a trial).
 */
public interface ModuleLicenseInfo
{
	LicensedModule getLicensedModule();
}
