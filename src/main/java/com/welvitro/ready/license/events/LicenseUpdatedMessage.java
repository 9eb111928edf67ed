package com.welvitro.ready.license.events;

/**
 * Posted when a module got a valid license.
 */
public class LicenseUpdatedMessage
{
	private final String licensedModuleName;

	public LicenseUpdatedMessage(String licensedModuleName)
	{
		this.licensedModuleName = licensedModuleName;
	}

	public String getLicensedModuleName()
	{
		return licensedModuleName;
	}
}
