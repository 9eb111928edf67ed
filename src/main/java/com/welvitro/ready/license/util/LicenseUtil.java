/*
 * Static helpers for protection licenses and license manager services. They set the reader's
 * security settings and turn a protection license into the older feature-based license with extra
 * start date and limit features. They also build store links and classify the license of a
 * service. Apart from the Preferences write in saveInstallationType and the static reader
 * settings, nothing here keeps state.
 */
package com.welvitro.ready.license.util;

import com.eviware.soapui.impl.protection.OldLicenseUtil;
import com.eviware.soapui.impl.protection.ProtectionLicenseType;
import com.eviware.soapui.lic.LicenseType;
import com.eviware.soapui.support.UISupport;
import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.security.SecurityProviderFactory;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.module.ModuleLicenseType;
import com.welvitro.ready.license.protection.LicensedModule;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.prefs.Preferences;

/**
 * License helper functions.
 */
public class LicenseUtil
{
	public static final String EMAIL = OldLicenseUtil.EMAIL;
	public static final String START_DATE = "start";
	public static final String ALLOWED_VIRTS = "virts";
	public static final String VU_LIMIT = "vuLimit";
	// Licenses of the vendor's own staff end in this domain.
	public static final String VENDOR_EMAIL_DOMAIN = "@vendor.example";
	public static final String STORE_URL = "https://vendor.example/store";

	public static void initLicenseReader()
	{
		// Both are static settings of the protection kit: BouncyCastle is turned off as security
		// provider and the host uses its Java 6 context; they affect every reader and host created
		// afterwards.
		SecurityProviderFactory.setUseBouncyCastleSecurityProvider(false);
		LicenseHostPro.setUseJava6Context(true);
	}

	/**
	 * An unknown license type gives TRIAL.
	 */
	public static LicenseType extractLicenseType(License license)
	{
		try
		{
			// The property is lowercased before valueOf, so "Trial" and "TRIAL" both find the
			// constant trial; a missing property gives "", which fails valueOf and falls back to
			// TRIAL.
			return ProtectionLicenseType.getOldLicenseType(ProtectionLicenseType.valueOf(
					license.getProperty("LicenseType", "").toLowerCase()));
		}
		catch (IllegalArgumentException e)
		{
			return LicenseType.TRIAL;
		}
	}

	/**
	 * The license features of a validated protection license, with its start date and limits.
	 */
	public static com.smardec.license4j.License initOldStyleLicense(License license)
	{
		com.smardec.license4j.License result;
		try
		{
			result = OldLicenseUtil.initOldStyleLicense(license);
		}
		catch (IllegalArgumentException e)
		{
			// If the converter rejects the license, a minimal license with its number, expiry date
			// and type TRIAL is built instead.
			result = new com.smardec.license4j.License();
			result.addFeature(OldLicenseUtil.LICENSE_ID, license.getLicenseNumber());
			result.addFeature(OldLicenseUtil.EXPIRATION_DATE, license.getLicenseExpireDate());
			result.addFeature(OldLicenseUtil.TYPE, LicenseType.TRIAL);
		}
		// A start date that does not parse as yyyy-MM-dd leaves START_DATE out, whereas
		// ProtectionLicense.isStartDateInFuture counts such a date as still to come.
		String start = license.getProperty("LicenseStartDate", null);
		if (start != null)
		{
			try
			{
				result.addFeature(START_DATE, new SimpleDateFormat("yyyy-MM-dd").parse(start));
			}
			catch (ParseException e)
			{
				// no start date
			}
		}
		// The limits are stored as raw property strings, "0" when absent, not as parsed numbers.
		result.addFeature(ALLOWED_VIRTS, license.getProperty("NumberOfVirts", "0"));
		result.addFeature(VU_LIMIT, license.getProperty("VuLimit", "0"));
		return result;
	}

	public static void saveInstallationType(LicensedModule module, int type)
	{
		// Stored under the enum name plus ".installationType", for example
		// "SoapUIPro.installationType", in the per-user node of this class's package.
		Preferences.userNodeForPackage(LicenseUtil.class).putInt(module.name() + ".installationType", type);
	}

	/**
	 * A trial license is issued by the licensing server, which is not reachable: never available.
	 */
	public static boolean isTrialActivationAvailable(LicensedModule module)
	{
		return false;
	}

	/**
	 * Tells the user how to get a license for the module.
	 */
	public static void tryToGetLicense(LicensedModule module, String source)
	{
		UISupport.showInfoMessage(module.getModernName() + " needs a license.\n\nBuy one at " + getStoreLinkForModules(false, module)
				+ "\nand install the license file you receive.");
	}

	public static boolean nameMatchesModule(String name, LicensedModule module)
	{
		// Compares against the enum constant name, not the modern name: "SoapUIPro" matches, "API
		// Test" does not.
		return module != null && module.name().equals(name);
	}

	public static String fixedOrFloating(LicenseManagerService service)
	{
		return service.isFloatingLicense() ? "floating" : "fixed";
	}

	public static ModuleLicenseType getModuleLicenseType(LicenseManagerService service)
	{
		// An invalid license or missing info gives NO_LICENSE; otherwise the trial flag chooses
		// TRIAL or PRO.
		if (!service.isLicenseValid() || service.getLicenseInfo() == null)
		{
			return ModuleLicenseType.NO_LICENSE;
		}
		return service.getLicenseInfo().isTrial() ? ModuleLicenseType.TRIAL : ModuleLicenseType.PRO;
	}

	public static boolean hasLicenseDataWithSBemail(LicenseInfo licenseInfo)
	{
		// Case-insensitive suffix test of the e-mail against VENDOR_EMAIL_DOMAIN; null info or a
		// null e-mail gives false.
		return licenseInfo != null && licenseInfo.getEmail() != null
				&& licenseInfo.getEmail().toLowerCase().endsWith(VENDOR_EMAIL_DOMAIN);
	}

	public static boolean hasLicenseWithSmartBearEmail(LicenseManagerServiceFactory factory)
	{
		for (LicenseManagerService service : factory.getReadyApiLicenseManagers())
		{
			// Only valid licenses count, and the first match ends the loop.
			if (service.isLicenseValid() && hasLicenseDataWithSBemail(service.getLicenseInfo()))
			{
				return true;
			}
		}
		return false;
	}

	public static int getDaysUntilExpiration(LicenseInfo licenseInfo)
	{
		// Null info counts as 0 days left.
		return licenseInfo == null ? 0 : licenseInfo.getDaysLeft();
	}

	public static String getStoreLinkForModules(boolean isProfessional, LicensedModule... modules)
	{
		// For example, professional with SoapUIPro and Secure gives STORE_URL +
		// "/renew?modules=SoapUIPro,Secure"; not professional and no modules gives STORE_URL +
		// "?modules=". A null module adds an empty entry but keeps its comma.
		StringBuilder link = new StringBuilder(STORE_URL).append(isProfessional ? "/renew?modules=" : "?modules=");
		for (int i = 0; i < modules.length; i++)
		{
			link.append(i == 0 ? "" : ",").append(modules[i] == null ? "" : modules[i].name());
		}
		return link.toString();
	}

	public static boolean trialLicenseExists(LicenseManagerService service)
	{
		// Null-safe: a missing service or missing info gives false.
		return service != null && service.getLicenseInfo() != null && service.getLicenseInfo().isTrial();
	}

	public static File unzipIfZipped(File licenseFile)
	{
		return com.eviware.soapui.impl.protection.LicenseUtil.unzipIfZipped(licenseFile);
	}
}
