/*
 * A read view of one installed license, plus a setter for the module it belongs to. LicenseData
 * implements it by reading license features, and its isProfessionalLicense returns the same as
 * isProfessional.
 */
package com.welvitro.ready.license;

import com.eviware.soapui.lic.LicenseType;
import com.welvitro.ready.license.protection.LicensedModule;

import java.util.Date;

/**
 * What is known about one installed license.
 */
public interface LicenseInfo
{
	LicenseType getType();

	boolean isExpired();

	boolean isTrial();

	boolean isProfessional();

	boolean isProfessionalLicense();

	Date getExpirationDate();

	Date getLicenseStartDate();

	String getLicenseId();

	String getEmail();

	String getName();

	String getOrganization();

	int getDaysLeft();

	int getNumberOfAllowedRunningVirts();

	int getVuLimit();

	LicensedModule getLicensedModule();

	void setLicensedModule(LicensedModule licensedModule);
}
