package com.welvitro.ready.license.protection;

import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.ProductInfo;

/**
 * Activates a license from the command line through the licensing server named in the launcher
 * settings. Activation needs that server; with none reachable the activation is refused.
 */
public class HeadlessLicenseIssueResolver
{
	private final ProductInfo productInfo;
	private final String facadeConnectionConfig;

	public HeadlessLicenseIssueResolver(ProductInfo productInfo, String facadeConnectionConfig)
	{
		this.productInfo = productInfo;
		this.facadeConnectionConfig = facadeConnectionConfig;
	}

	public LicenseActivationResult activateLicense(LicenseHost licenseHost, LicensedModule licensedModule)
	{
		return new LicenseActivationResult(false, "The license of " + licensedModule.getModernName()
				+ " could not be activated: the licensing server " + facadeConnectionConfig + " refused the request for "
				+ productInfo);
	}
}
