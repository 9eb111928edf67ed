package com.welvitro.ready.license.analytics;

import com.jp.protection.pub.pro.LicenseHostPro;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.protection.LicensedModule;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * License events for usage analytics. Nothing is sent anywhere: events are logged.
 */
public class ReadyApiLicenseAnalytics
{
	// The analytics project and keys are not part of this source: none is configured.
	public static final String KEEN_PROJECT_ID = "";
	public static final String KEEN_IO_WRITE_KEY = "";
	public static final String KEEN_IO_READ_KEY = "";

	private static final Logger LOG = LoggerFactory.getLogger(ReadyApiLicenseAnalytics.class);

	public void trackEvent(String actionName, LicenseInfo licenseInfo, String activationTime)
	{
		LOG.info("License event {}: {} (activated {})", actionName, licenseInfo, activationTime);
	}

	public void trackLicenseRequiresActivationEvent(LicenseHostPro licenseHost, LicensedModule module)
	{
		LOG.info("License of {} requires activation", module);
	}
}
