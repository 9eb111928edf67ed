/*
 * Installs a license from the console. It reads a file path, installs that file for the module
 * through LicenseFileUtil, and then reinitialises the manager so that the new file is read.
 */
package com.welvitro.ready.license.headless;

import com.welvitro.ready.license.api.LicenseManagerService;
import com.eviware.soapui.lic.InvalidLicenseException;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.CommandLineUtils;
import com.welvitro.ready.license.util.LicenseFileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Asks on the console for a license file and installs it for the module when it passes validation.
 */
public class HeadlessLicenseInstaller
{
	public void installLicense(LicenseManagerService manager, LicensedModule module) throws IOException, InvalidLicenseException
	{
		String path = CommandLineUtils.readLine("No valid license found for " + module.getModernName()
				+ ". Enter the path to a license file (empty to quit):");
		// Null or blank input ends the method without installing anything or touching the manager.
		if (path == null || path.trim().isEmpty())
		{
			return;
		}
		// Exceptions from installation or from reinitialisation reach the caller.
		LicenseFileUtil.installLicenseFile(new File(path.trim()), module);
		manager.initLicenseSupport(false, true);
	}
}
