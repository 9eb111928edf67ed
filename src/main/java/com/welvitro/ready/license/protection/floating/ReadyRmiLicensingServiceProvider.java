package com.welvitro.ready.license.protection.floating;

import com.jp.protection.pub.launch.ProtectionLauncherConfig;

/**
 * Remembers the licensing servers of the launcher settings for floating licenses.
 */
public class ReadyRmiLicensingServiceProvider
{
	private static String[] servers = new String[0];

	public static void registerProvider(ProtectionLauncherConfig config)
	{
		if (config != null)
		{
			servers = config.getFacadeConnectionConfigs();
		}
	}

	public static String[] getServers()
	{
		return servers;
	}
}
