/*
 * Immutable pair of a success flag and a message; checkHeadlessLicense in SoapuiProtectionSupport
 * throws an IllegalStateException carrying the message when the flag is false.
 */
package com.welvitro.ready.license.protection;

/**
 * Outcome of a license activation.
 */
public class LicenseActivationResult
{
	private final boolean activationSuccessful;
	private final String message;

	public LicenseActivationResult(boolean activationSuccessful, String message)
	{
		this.activationSuccessful = activationSuccessful;
		this.message = message;
	}

	public boolean isActivationSuccessful()
	{
		return activationSuccessful;
	}

	public String getMessage()
	{
		return message;
	}
}
