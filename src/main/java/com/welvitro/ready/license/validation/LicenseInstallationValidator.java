package com.welvitro.ready.license.validation;

import com.welvitro.ready.license.LicenseData;
import com.eviware.soapui.lic.InvalidLicenseException;

/**
 * A check a license must pass before it is installed.
 */
public interface LicenseInstallationValidator
{
	void validate(LicenseData licenseData) throws InvalidLicenseException;
}
