package com.welvitro.ready.license.util;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.launch.ProtectionLauncherConfigReader;
import com.welvitro.ready.license.LicenseData;
import com.eviware.soapui.lic.InvalidLicenseException;
import com.welvitro.ready.license.protection.BackupLicense;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.validation.LicenseInstallationValidator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Reads, validates and installs license files. A file is a license of the module whose public key
 * verifies its signature; a file no module's key verifies is refused.
 */
public class LicenseFileUtil
{
	public static LicenseData readLicense(File file, String name) throws InvalidLicenseException
	{
		if (file == null || !file.exists())
		{
			throw new InvalidLicenseException("License file not found: " + name);
		}
		for (LicensedModule module : LicensedModule.values())
		{
			ProtectionLauncherConfig config;
			try
			{
				config = new ProtectionLauncherConfigReader().read(LicenseFileUtil.class, module.getLauncherFilePath());
			}
			catch (IOException e)
			{
				continue;
			}
			License license = new LicenseReader(file, config.getPublicKey()).getLicense();
			if (license != null)
			{
				LicenseData data = new LicenseData(LicenseUtil.initOldStyleLicense(license));
				data.setLicensedModule(module);
				return data;
			}
		}
		throw new InvalidLicenseException("The license file " + name + " is not valid");
	}

	/**
	 * Moves the module's reserve license in place of its license.
	 */
	public static boolean installReserveLicenseFile(LicensedModule module)
	{
		File reserve = new File(module.getReserveLicenseFilePath());
		if (!reserve.exists())
		{
			return false;
		}
		try
		{
			File target = new File(module.getLicenseFilePath());
			FileUtils.copyFile(reserve, target);
			FileUtils.deleteQuietly(new File(target.getAbsolutePath().replaceAll(".key$", ".dat")));
			return reserve.delete();
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Installs a license file that passes validation as the license of its module.
	 */
	public static LicenseData installLicenseFile(File file, LicensedModule module) throws InvalidLicenseException, IOException
	{
		file = LicenseUtil.unzipIfZipped(file);
		LicenseData data = readLicense(file, file == null ? "" : file.getName());
		if (data.getLicensedModule() != module)
		{
			throw new InvalidLicenseException("The license is not a license of " + module.getModernName());
		}
		FileUtils.copyFile(file, new File(module.getLicenseFilePath()));
		return data;
	}

	/**
	 * Validates the file and installs it for its module if that is one of the modules asked for (any
	 * module when none is named). A license whose start date is still to come becomes the module's
	 * reserve license.
	 */
	public static InstallationResult validateAndInstallLicensesFromFile(BackupLicense backupLicense, File file,
			Collection<LicenseInstallationValidator> validators, LicensedModule... modules) throws IOException, InvalidLicenseException
	{
		File licenseFile = LicenseUtil.unzipIfZipped(file);
		LicenseData data = readLicense(licenseFile, file.getName());
		LicensedModule module = data.getLicensedModule();
		if (modules.length > 0 && !Arrays.asList(modules).contains(module))
		{
			throw new InvalidLicenseException("The license is not a license of the selected module");
		}
		if (validators != null)
		{
			for (LicenseInstallationValidator validator : validators)
			{
				validator.validate(data);
			}
		}
		List<LicensedModule> installed = new ArrayList<>();
		List<LicensedModule> reserved = new ArrayList<>();
		if (data.getLicenseStartDate().after(new Date()))
		{
			FileUtils.copyFile(licenseFile, new File(module.getReserveLicenseFilePath()));
			reserved.add(module);
		}
		else
		{
			File target = new File(module.getLicenseFilePath());
			FileUtils.copyFile(licenseFile, target);
			FileUtils.deleteQuietly(new File(target.getAbsolutePath().replaceAll(".key$", ".dat")));
			installed.add(module);
		}
		return new InstallationResult(installed, reserved);
	}
}
