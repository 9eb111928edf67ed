/*
 * Possible outcomes reported after trying to install a license.
 */
package com.eviware.soapui;

public enum LicenseInstallationStatus
{
	SUCCESS, RENEWAL_CANT_BE_APPLIED, LICENSE_NOT_ACTIVATED, ERROR_OCCURRED
}
