package com.eviware.soapui.impl.protection;

import com.eviware.soapui.LicenseHandling;
import com.eviware.soapui.support.UISupport;
import com.jp.protection.pub.License;
import com.jp.protection.pub.launch.ProtectionLauncherConfigReader;
import com.welvitro.ready.license.LicenseData;
import com.welvitro.ready.license.LicenseState;
import com.welvitro.ready.license.protection.GraphicalProtectionLauncherAdapter;
import com.welvitro.ready.license.protection.HeadlessProtectionLauncherAdapter;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.protection.ProtectionLauncherAdapter;
import com.welvitro.ready.license.util.LicenseUtil;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * Protection layer of the desktop program's Pro license: the license file of the Pro module,
 * checked by the protection kit with the module's launcher settings (the launcher resource named
 * by the caller is not used). A license passes only when its signature verifies, it has not
 * expired and it is activated on this machine.
 */
public class SoapuiProtectionSupport
{
	private static final LicensedModule MODULE = LicensedModule.SoapUIPro;

	public ProtectionLauncherAdapter fProtectionLauncher;
	private final LicenseState licenseState = new LicenseState();

	public SoapuiProtectionSupport(Class<?> owner, String launcherResource)
	{
		try
		{
			fProtectionLauncher = GraphicsEnvironment.isHeadless()
					? new HeadlessProtectionLauncherAdapter(new ProtectionLauncherConfigReader().read(LicensedModule.class,
							MODULE.getLauncherFilePath()), MODULE)
					: new GraphicalProtectionLauncherAdapter(new ProtectionLauncherConfigReader().read(LicensedModule.class,
							MODULE.getLauncherFilePath()), null, MODULE);
			fProtectionLauncher.init();
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Protection launcher settings missing", e);
		}
	}

	private File licenseFile()
	{
		return fProtectionLauncher.getLicenseReader().getLicenseFile();
	}

	public void init() throws ExpireDateNotSetException
	{
		License license = fProtectionLauncher.getLicenseReader().getLicense();
		if (license == null)
		{
			throw new IllegalStateException("No valid license available");
		}
		if (license.getLicenseExpireDate() == null)
		{
			throw new ExpireDateNotSetException("License without expire date");
		}
		initLicenseListener();
	}

	public void initLicenseListener()
	{
		fProtectionLauncher.initLicenseListener(licenseState);
	}

	public boolean checkLicense()
	{
		return checkLicense(false, false);
	}

	/**
	 * On success the license features become the program's license (ProtectionLicense and
	 * LicenseHandling).
	 */
	public boolean checkLicense(boolean suppressed, boolean ignoreExisting)
	{
		initLicenseListener();
		boolean valid = fProtectionLauncher.checkLicense(suppressed);
		LicenseData data = licenseState.getLicenseData();
		if (valid && data != null)
		{
			ProtectionLicense.setSoapUILicense(data.getLicense());
		}
		else
		{
			LicenseHandling.clearLicenseData();
		}
		return valid;
	}

	/**
	 * A license that cannot be read counts as expired.
	 */
	public boolean isExpired()
	{
		License license = fProtectionLauncher.getLicenseReader().getLicense();
		return license == null || license.getLicenseExpireDate() == null || license.getLicenseExpireDate().before(new Date());
	}

	/**
	 * Installs the license from the stream unless it is a renewal that may not be applied; the
	 * license is validated by the check that follows.
	 */
	public boolean checkForRenewal(InputStream in) throws ExpireDateNotSetException, IOException
	{
		if (in == null)
		{
			return false;
		}
		installLicenseWithoutValidation(in);
		if (getExistingNewStyleLicenseType() == ProtectionLicenseType.renewal && !ProtectionLicense.canRenew())
		{
			deleteLicenseFile();
			return false;
		}
		init();
		return true;
	}

	/**
	 * Copies the license file in place; it is validated when checked.
	 */
	public void installLicenseWithoutValidation(InputStream in)
	{
		if (in == null)
		{
			return;
		}
		try (InputStream stream = in)
		{
			FileUtils.copyInputStreamToFile(stream, licenseFile());
		}
		catch (IOException e)
		{
			UISupport.showErrorMessage("Could not install the license: " + e.getMessage());
		}
	}

	public void deleteLicenseFile()
	{
		FileUtils.deleteQuietly(licenseFile());
		FileUtils.deleteQuietly(new File(licenseFile().getAbsolutePath().replaceAll(".key$", ".dat")));
	}

	/**
	 * Type of the installed license; null when no valid license is installed.
	 */
	public ProtectionLicenseType getExistingNewStyleLicenseType()
	{
		License license = fProtectionLauncher.getLicenseReader().getLicense();
		if (license == null)
		{
			return null;
		}
		try
		{
			return ProtectionLicenseType.valueOf(license.getProperty(ProtectionLicenseProperty.LICENSE_TYPE, "").toLowerCase());
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	public boolean licenseAgreementIsAccepted()
	{
		return LicenseHandling.licenseAgreementIsAccepted();
	}

	public void promptUserForLicenseAgreement()
	{
		LicenseHandling.promptUserForLicenseAgreement();
	}

	public void showAboutDialog()
	{
		LicenseHandling.showLicenseInfo("About License");
	}

	public int deactivateLicense(Component parent)
	{
		return fProtectionLauncher.deactivateLicense(parent);
	}
}
