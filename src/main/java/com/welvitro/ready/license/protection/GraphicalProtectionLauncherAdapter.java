/*
 * The desktop variant of ProtectionLauncherAdapter, which reports an invalid license in an error
 * dialog.
 */
package com.welvitro.ready.license.protection;

import com.eviware.soapui.support.UISupport;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;

import java.awt.Component;

/**
 * Launcher adapter of the desktop program: license problems are shown in a dialog.
 */
public class GraphicalProtectionLauncherAdapter extends ProtectionLauncherAdapter
{
	private final Component parent;

	public GraphicalProtectionLauncherAdapter(ProtectionLauncherConfig launcherConfig, Component parent, LicensedModule licensedModule)
	{
		super(launcherConfig, licensedModule);
		this.parent = parent;
	}

	@Override
	protected void reportInvalidLicense(String message)
	{
		// The inherited module's modern name prefixes the message, so the user sees which module
		// failed.
		UISupport.showErrorMessage(licensedModule.getModernName() + ": " + message);
	}
}
