package com.welvitro.ready.license.protection;

import java.io.File;

/**
 * The separately licensed modules. Each has its own license file under the user's license folder
 * and its own protection launcher settings (license file and public key).
 */
public enum LicensedModule
{
	SoapUIPro("API Test"), ServiceV("API Virtualization"), Secure("API Security"), loadUI("API Load"),
	VirtServer("Virt Server"), SoapUING("API Test NG"), ReadyAPIBundle("API Bundle");

	public static final String LICENSE_FOLDER = System.getProperty("user.home") + File.separator + ".apistudio"
			+ File.separator + "licenses";

	private final String modernName;

	LicensedModule(String modernName)
	{
		this.modernName = modernName;
	}

	public String getModernName()
	{
		return modernName;
	}

	/**
	 * The modules licensed in the desktop program; the virt server licenses itself.
	 */
	public static LicensedModule[] getReadyApiLicensedModules()
	{
		return new LicensedModule[] { SoapUIPro, ServiceV, Secure, loadUI };
	}

	private String fileKey()
	{
		return modernName.toLowerCase().replace(' ', '-');
	}

	public String getLicenseFilePath()
	{
		return LICENSE_FOLDER + File.separator + fileKey() + ".key";
	}

	/**
	 * A license kept aside to replace this module's license once its start date has come.
	 */
	public String getReserveLicenseFilePath()
	{
		return LICENSE_FOLDER + File.separator + fileKey() + "-reserve.key";
	}

	/**
	 * Classpath resource of the protection launcher settings.
	 */
	public String getLauncherFilePath()
	{
		return "/com/welvitro/ready/license/protection/" + fileKey() + "-launcher.properties";
	}

	/**
	 * The settings resource is plain properties, so there is nothing to decrypt.
	 */
	public byte[] getDecryptionKeyBytes()
	{
		return new byte[0];
	}
}
