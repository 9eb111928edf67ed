/*
 * The contract of the per-module license manager. It covers initialising license support,
 * reporting validity and license details, floating-license handling, deactivation and headless
 * prompting. LicenseManagerServiceFactory creates one implementation per module and caches it.
 */
package com.welvitro.ready.license.api;

import com.welvitro.ready.license.LicenseInfo;
import com.eviware.soapui.impl.protection.ExpireDateNotSetException;
import com.eviware.soapui.lic.InvalidLicenseException;
import com.welvitro.ready.license.protection.LicensedModule;

import java.awt.Frame;
import java.io.IOException;

/**
 * License handling for one licensed module.
 */
public interface LicenseManagerService
{
	/**
	 * HeadlessLicenseInstaller calls this with force false and reinitialize true after installing
	 * a new license file.
	 */
	void initLicenseSupport(boolean force, boolean reinitialize) throws IOException, InvalidLicenseException;

	boolean hasTrialExpiredRecently();

	boolean hasProExpiredRecently();

	boolean isFloatingLicense();

	void checkInFloatingLicense() throws IOException, InvalidLicenseException;

	void deleteExistingLicense();

	String getFloatingLicenseServerAddress();

	boolean reserveLicenseExists();

	boolean isLicenseInitialized();

	void promptForLicenseInHeadlessMode() throws IOException, InvalidLicenseException;

	boolean isLicensePresent();

	String getLicenseFilePath();

	int deactivateLicense(Frame parentFrame);

	void invalidateLicense();

	void saveTrialVersionAndInstallationType();

	/**
	 * LicenseManagerServiceFactory's static helpers consult this check, and so does the
	 * RequiresLicense interceptor through them.
	 */
	boolean isLicenseValid();

	LicenseInfo getLicenseInfo();

	int getNumberOfAllowedRunningVirts();

	void runtimeExpiration();

	boolean installFloatingLicense() throws IOException, ExpireDateNotSetException, InvalidLicenseException;

	LicensedModule getLicensedModule();
}
