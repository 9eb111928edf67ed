/*
 * The command-line variant of ProtectionLauncherAdapter: reports of an invalid license go to
 * standard error, prefixed with the module's modern name.
 */
package com.welvitro.ready.license.protection;

import com.jp.protection.pub.launch.ProtectionLauncherConfig;

/**
 * Launcher adapter of the command-line runners: license problems are printed.
 */
public class HeadlessProtectionLauncherAdapter extends ProtectionLauncherAdapter
{
	public HeadlessProtectionLauncherAdapter(ProtectionLauncherConfig launcherConfig, LicensedModule licensedModule)
	{
		super(launcherConfig, licensedModule);
	}

	@Override
	protected void reportInvalidLicense(String message)
	{
		System.err.println(licensedModule.getModernName() + ": " + message);
	}
}
