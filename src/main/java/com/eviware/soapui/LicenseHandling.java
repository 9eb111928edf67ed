/*
 * Answers license questions for the desktop program and the runners by asking the module's license
 * manager service: validity status, installed license data, file paths, installing a license file,
 * and the license agreement prompt. Console or headless runs report through the standard streams,
 * the desktop through dialogs. A license set with setLicense is used only as a fallback, when the
 * manager's info is not the license library's LicenseData.
 */
package com.eviware.soapui;

import com.eviware.soapui.lic.LicenseType;
import com.eviware.soapui.support.UISupport;
import com.smardec.license4j.License;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.LicenseFileUtil;
import com.welvitro.ready.license.util.LicenseUtil;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.Scanner;
import java.util.prefs.Preferences;

/**
 * License handling of the desktop program and the runners. The license is the Pro module's license
 * (see LicenseManagerServiceFactory): only a license file that passes validation makes it valid.
 */
public class LicenseHandling
{
	private static final String AGREEMENT_ACCEPTED = "licenseAgreementAccepted";
	/**
	 * Together with a headless environment, selects console output and input over dialogs.
	 */
	private static boolean commandLineMode;
	/**
	 * Fallback for getExistingLicenseData, set by setLicense and cleared by clearLicenseData.
	 */
	private static LicenseData licenseData;

	/**
	 * License features of an installed license.
	 */
	public static class LicenseData
	{
		private final License license;

		public LicenseData(License license)
		{
			this.license = license;
		}

		public License getLicense()
		{
			return license;
		}

		public LicenseType getType()
		{
			Object type = license.getFeature("type");
			// An absent feature, or one that is not a LicenseType, reads as TRIAL.
			return type instanceof LicenseType ? (LicenseType) type : LicenseType.TRIAL;
		}

		public Date getExpirationDate()
		{
			Object date = license.getFeature("expiration");
			return date instanceof Date ? (Date) date : null;
		}

		public String getName()
		{
			return license.getFeatureAsString("name");
		}

		public String getOrganization()
		{
			return license.getFeatureAsString("organization");
		}
	}

	private static LicenseManagerService manager()
	{
		// Every call asks the factory again for the Pro module's service.
		return LicenseManagerServiceFactory.getInstance().getLicenseManagerServiceForModule(LicensedModule.SoapUIPro);
	}

	public static String getLicensePath()
	{
		return LicensedModule.LICENSE_FOLDER + File.separator + "license.lic";
	}

	public static String getProtectionLicensePath()
	{
		return LicensedModule.SoapUIPro.getLicenseFilePath();
	}

	public static String getProtectionSecretStoragePath()
	{
		// Swaps a trailing key for dat, so "pro.key" becomes "pro.dat"; a path not ending in key
		// comes back unchanged.
		return getProtectionLicensePath().replaceAll(".key$", ".dat");
	}

	public static void setCommandLineMode(boolean mode)
	{
		commandLineMode = mode;
	}

	public static void initLicenseReader()
	{
		LicenseUtil.initLicenseReader();
	}

	public static LicenseValidationStatus validateLicense()
	{
		return validateLicense(false);
	}

	/**
	 * VALID only for a present license that passes validation and has not expired.
	 */
	public static LicenseValidationStatus validateLicense(boolean force)
	{
		LicenseManagerService manager = manager();
		// Forcing reinitializes license support first; a failure there is only logged, and the
		// check runs on the current state.
		if (force)
		{
			try
			{
				manager.initLicenseSupport(true, true);
			}
			catch (Exception e)
			{
				SoapUI.logError(e);
			}
		}
		if (manager.isLicenseValid())
		{
			return LicenseValidationStatus.VALID;
		}
		// Present but not valid: EXPIRED when the manager's info says expired, otherwise
		// CORRUPTED, which also covers a manager that gives no info.
		if (!manager.isLicensePresent())
		{
			return LicenseValidationStatus.NOT_FOUND;
		}
		LicenseInfo info = manager.getLicenseInfo();
		return info != null && info.isExpired() ? LicenseValidationStatus.EXPIRED : LicenseValidationStatus.CORRUPTED;
	}

	public static LicenseData getExistingLicenseData()
	{
		LicenseInfo info = manager().getLicenseInfo();
		if (info instanceof com.welvitro.ready.license.LicenseData)
		{
			return new LicenseData(((com.welvitro.ready.license.LicenseData) info).getLicense());
		}
		// Null when no license was set or it was cleared.
		return licenseData;
	}

	public static void setLicense(License license)
	{
		licenseData = license == null ? null : new LicenseData(license);
	}

	public static void clearLicenseData()
	{
		licenseData = null;
	}

	/**
	 * Reads an old-style license; one whose signature does not verify is refused.
	 */
	public static LicenseData loadLicense(InputStream in) throws Exception
	{
		return new LicenseData(SoapUIPro.loadLicense(in).getLicense());
	}

	public static boolean installLicense(File file)
	{
		try
		{
			LicenseFileUtil.installLicenseFile(file, LicensedModule.SoapUIPro);
			manager().initLicenseSupport(false, true);
			// True only if the license is valid after the reload; a file that installs but is
			// invalid returns false with no message.
			return manager().isLicenseValid();
		}
		catch (Exception e)
		{
			// Any failure, whether in installing or in reloading, is reported on standard error or
			// in a dialog and gives false.
			if (commandLineMode || GraphicsEnvironment.isHeadless())
			{
				System.err.println("License not installed: " + e.getMessage());
			}
			else
			{
				UISupport.showErrorMessage("License not installed: " + e.getMessage());
			}
			return false;
		}
	}

	public static LicenseInstallationStatus installTestRunnerLicense(File file)
	{
		// SUCCESS exactly when installLicense returns true.
		return installLicense(file) ? LicenseInstallationStatus.SUCCESS : LicenseInstallationStatus.ERROR_OCCURRED;
	}

	public static boolean licenseAgreementIsAccepted()
	{
		// False until a choice has been stored.
		return Preferences.userNodeForPackage(LicenseHandling.class).getBoolean(AGREEMENT_ACCEPTED, false);
	}

	public static void promptUserForLicenseAgreement()
	{
		boolean accepted;
		String question = "Do you accept the license agreement of this program?";
		if (commandLineMode || GraphicsEnvironment.isHeadless())
		{
			System.out.print(question + " [y/N]: ");
			Scanner scanner = new Scanner(System.in);
			// Accepted only for a line that starts with y in any case after trimming, such as "
			// Yes"; an empty line or end of input counts as a refusal.
			accepted = scanner.hasNextLine() && scanner.nextLine().trim().toLowerCase().startsWith("y");
		}
		else
		{
			accepted = UISupport.confirm(question, "License Agreement");
		}
		// Stored even when refused, so a refusal overwrites an earlier acceptance.
		Preferences.userNodeForPackage(LicenseHandling.class).putBoolean(AGREEMENT_ACCEPTED, accepted);
	}

	public static String getLicenseText()
	{
		LicenseData data = getExistingLicenseData();
		if (data == null)
		{
			return "No valid license installed.";
		}
		// A missing expiration date appears as "null" in the text.
		return "Type: " + data.getType() + "\nName: " + data.getName() + "\nOrganization: " + data.getOrganization()
				+ "\nExpires: " + data.getExpirationDate();
	}

	public static void showLicenseInfo(String title)
	{
		UISupport.showInfoMessage(getLicenseText(), title);
	}
}
