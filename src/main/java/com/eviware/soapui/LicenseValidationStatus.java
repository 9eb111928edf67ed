/*
 * Possible results of checking a license, including an undetermined state.
 */
package com.eviware.soapui;

public enum LicenseValidationStatus
{
	VALID, EXPIRED, CORRUPTED, NOT_FOUND, TRIAL_CANT_BE_APPLIED, UNDETERMINED
}
