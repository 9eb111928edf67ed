package com.eviware.soapui;

import com.eviware.soapui.lic.LicenseType;
import com.eviware.soapui.support.UISupport;
import com.smardec.license4j.License;
import com.smardec.license4j.LicenseManager;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.proxy.ProtectionProxyHandler;
import com.welvitro.ready.license.util.LicenseFileUtil;
import com.welvitro.ready.license.util.LicenseUtil;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * License handling of the desktop program and the runners. The license is the Pro module's license
 * (see LicenseManagerServiceFactory): only a license file that passes validation makes it valid.
 */
public class LicenseHandling
{
	public static boolean initialCheck = true;

	private static final String AGREEMENT_ACCEPTED = "licenseAgreementAccepted";
	private static boolean commandLineMode;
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
			return type instanceof LicenseType ? (LicenseType) type : LicenseType.TRIAL;
		}

		public Date getExpirationDate()
		{
			Object date = license.getFeature("expiration");
			return date instanceof Date ? (Date) date : null;
		}

		public boolean isExpired()
		{
			return getExpirationDate() == null || getExpirationDate().before(new Date());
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

	/**
	 * Keeps the proxy settings while the license is checked through the licensing server.
	 */
	public static class ProxyBackup
	{
		private final ProtectionProxyHandler handler = new ProtectionProxyHandler();

		public void backup()
		{
			handler.setUpProxy();
		}

		public void restore()
		{
			handler.restore();
		}
	}

	private static LicenseManagerService manager()
	{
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
		if (!manager.isLicensePresent())
		{
			return LicenseValidationStatus.NOT_FOUND;
		}
		LicenseInfo info = manager.getLicenseInfo();
		return info != null && info.isExpired() ? LicenseValidationStatus.EXPIRED : LicenseValidationStatus.CORRUPTED;
	}

	public static boolean isLicenseValid()
	{
		return validateLicense() == LicenseValidationStatus.VALID;
	}

	public static LicenseData getExistingLicenseData()
	{
		LicenseInfo info = manager().getLicenseInfo();
		if (info instanceof com.welvitro.ready.license.LicenseData)
		{
			return new LicenseData(((com.welvitro.ready.license.LicenseData) info).getLicense());
		}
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
		License license = LicenseManager.loadLicense(in);
		if (!LicenseManager.isValid(license))
		{
			throw new com.eviware.soapui.lic.InvalidLicenseException("The license is not valid");
		}
		return new LicenseData(license);
	}

	public static LicenseData loadLicense()
	{
		File file = new File(getLicensePath());
		if (!file.exists())
		{
			return null;
		}
		try (InputStream in = new FileInputStream(file))
		{
			licenseData = loadLicense(in);
		}
		catch (Exception e)
		{
			SoapUI.log.warn("Ignoring invalid license " + file + ": " + e.getMessage());
			licenseData = null;
		}
		return licenseData;
	}

	public static boolean installLicense(File file)
	{
		try
		{
			LicenseFileUtil.installLicenseFile(file, LicensedModule.SoapUIPro);
			manager().initLicenseSupport(false, true);
			return manager().isLicenseValid();
		}
		catch (Exception e)
		{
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
		return installLicense(file) ? LicenseInstallationStatus.SUCCESS : LicenseInstallationStatus.ERROR_OCCURRED;
	}

	/**
	 * Puts a previous license back after a failed update (only its in-memory data; the license file
	 * was not replaced by a license that failed validation).
	 */
	public static void restoreLicense(LicenseData data)
	{
		licenseData = data;
	}

	public static boolean licenseAgreementIsAccepted()
	{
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
			accepted = scanner.hasNextLine() && scanner.nextLine().trim().toLowerCase().startsWith("y");
		}
		else
		{
			accepted = UISupport.confirm(question, "License Agreement");
		}
		Preferences.userNodeForPackage(LicenseHandling.class).putBoolean(AGREEMENT_ACCEPTED, accepted);
	}

	/**
	 * Tells the user when no valid license is installed; the licensed features then stay locked.
	 */
	public static void checkLicenseOnStartup()
	{
		LicenseValidationStatus status = validateLicense(true);
		if (status != LicenseValidationStatus.VALID && initialCheck && !commandLineMode && !GraphicsEnvironment.isHeadless())
		{
			UISupport.showInfoMessage(status == LicenseValidationStatus.NOT_FOUND
					? "No license installed: the Pro features are locked until a valid license file is installed."
					: "The installed license is not valid (" + status + "): the Pro features are locked.");
		}
	}

	public static void runtimeExpiration(boolean expired)
	{
		if (expired)
		{
			manager().runtimeExpiration();
		}
	}

	public static void expirationInfo()
	{
		LicenseData data = getExistingLicenseData();
		if (data != null && data.isExpired())
		{
			SoapUI.log.warn("The license expired on " + data.getExpirationDate());
		}
	}

	public static String getLicenseSummary()
	{
		LicenseData data = getExistingLicenseData();
		if (data == null)
		{
			return "no license)";
		}
		Date date = data.getExpirationDate();
		return data.getName() + ", " + data.getOrganization() + ", expires "
				+ (date == null ? "-" : new SimpleDateFormat("yyyy-MM-dd").format(date)) + ")";
	}

	public static String getLicenseText()
	{
		LicenseData data = getExistingLicenseData();
		if (data == null)
		{
			return "No valid license installed.";
		}
		return "Type: " + data.getType() + "\nName: " + data.getName() + "\nOrganization: " + data.getOrganization()
				+ "\nExpires: " + data.getExpirationDate();
	}

	public static void showLicenseInfo(String title)
	{
		UISupport.showInfoMessage(getLicenseText(), title);
	}

	public static Action createBuyLicenseAction()
	{
		return new AbstractAction("Buy License")
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				LicenseUtil.tryToGetLicense(LicensedModule.SoapUIPro, LicenseHandling.class.getName());
			}
		};
	}
}
