/*
 * An unchanging event that names a module by string and says why its license was lost.
 * LicenseMessageHandler matches the string against enum constant names.
 */
package com.welvitro.ready.license.events;

/**
 * Posted when a module lost its license.
 */
public class LicenseLostMessage
{
	public enum Reason
	{
		LICENSE_EXPIRED, LICENSE_DEACTIVATED, LICENSE_LOCK_REVOKED
	}

	private final String licensedModuleName;
	private final Reason reason;

	public LicenseLostMessage(String licensedModuleName, Reason reason)
	{
		this.licensedModuleName = licensedModuleName;
		this.reason = reason;
	}

	public String getLicensedModuleName()
	{
		return licensedModuleName;
	}

	public Reason getReason()
	{
		return reason;
	}
}
