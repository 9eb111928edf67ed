/*
 * A minimal ModuleLicenseInfo that only wraps the licensed module given at construction and
 * returns it unchanged.
 */
package com.welvitro.ready.license;

import com.welvitro.ready.license.protection.LicensedModule;

public class BasicModuleLicenseInfo implements ModuleLicenseInfo
{
	private final LicensedModule licensedModule;

	public BasicModuleLicenseInfo(LicensedModule licensedModule)
	{
		this.licensedModule = licensedModule;
	}

	@Override
	public LicensedModule getLicensedModule()
	{
		return licensedModule;
	}
}
