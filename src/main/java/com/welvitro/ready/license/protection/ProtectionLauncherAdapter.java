package com.welvitro.ready.license.protection;

import com.eviware.soapui.impl.protection.ProtectionLicenseType;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.welvitro.ready.license.LicenseData;
import com.welvitro.ready.license.LicenseState;
import com.welvitro.ready.license.util.LicenseUtil;

import java.awt.Component;
import java.util.Date;

/**
 * Runs the protection kit for one module: reads and validates its license file and puts a license
 * that passes into the module's LicenseState. A license whose signature does not verify, that has
 * expired, that is not activated on this machine or that is floating (both need the licensing
 * server) does not pass.
 */
public abstract class ProtectionLauncherAdapter
{
	private final ProtectionLauncherConfig launcherConfig;
	protected final LicensedModule licensedModule;
	private LicenseReader licenseReader;
	private LicenseHostPro licenseHost;
	private LicenseState licenseState;

	protected ProtectionLauncherAdapter(ProtectionLauncherConfig launcherConfig, LicensedModule licensedModule)
	{
		this.launcherConfig = launcherConfig;
		this.licensedModule = licensedModule;
	}

	public void init()
	{
		licenseReader = new LicenseReader(launcherConfig.getLicenseFile(), launcherConfig.getPublicKey());
		licenseHost = new LicenseHostPro(licenseReader);
	}

	public ProtectionLauncherConfig getLauncherConfig()
	{
		return launcherConfig;
	}

	public LicenseReader getLicenseReader()
	{
		return licenseReader;
	}

	public LicenseHost getLicenseHost()
	{
		return licenseHost;
	}

	public ProductInfo getProductInfo()
	{
		ProductInfo info = new ProductInfo();
		info.setID(licensedModule.name());
		return info;
	}

	public void initLicenseListener(LicenseState licenseState)
	{
		this.licenseState = licenseState;
	}

	public boolean checkLicense(boolean suppressed)
	{
		String problem = validate();
		if (problem != null)
		{
			if (licenseState != null)
			{
				licenseState.invalidateLicense();
			}
			if (!suppressed)
			{
				reportInvalidLicense(problem);
			}
			return false;
		}
		if (licenseState != null)
		{
			LicenseData data = new LicenseData(LicenseUtil.initOldStyleLicense(licenseReader.getLicense()));
			data.setLicensedModule(licensedModule);
			licenseState.setLicenseData(data);
		}
		return true;
	}

	/**
	 * @return why the license does not pass, or null when it does.
	 */
	private String validate()
	{
		License license = licenseReader.getLicense();
		if (license == null)
		{
			return "No valid license file found at " + licenseReader.getLicenseFile();
		}
		Date expireDate = license.getLicenseExpireDate();
		if (expireDate == null || expireDate.before(new Date()))
		{
			return "The license has expired";
		}
		if (license.getUserLicensingModel() == 4)
		{
			return "The floating license server refused the license";
		}
		boolean trial = ProtectionLicenseType.trial.name().equals(license.getProperty("LicenseType", "standard").toLowerCase());
		if (!trial && (license.getActivationKey() == null || !license.getActivationKey().equals(licenseHost.getActivationKey())))
		{
			return "The license is not activated on this computer";
		}
		return null;
	}

	/**
	 * Deactivation releases the license on the licensing server, which refuses: 0 for failure.
	 */
	public int deactivateLicense(Component parent)
	{
		reportInvalidLicense("The licensing server refused to deactivate the license");
		return 0;
	}

	protected abstract void reportInvalidLicense(String message);
}
