/*
 * Checks whether a module has a valid license through its manager service and, if not, asks the
 * user to confirm, pick a file in a chooser, install it and re-initialise the manager. The Swing
 * action and the static perform both run this check for SoapUIPro.
 */
package com.welvitro.ready.license.action;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.LicenseFileUtil;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * Asks for a license file when a licensed feature is used without a valid license. The file is
 * installed only when it passes validation.
 */
public class EnterMissingLicenseAction extends AbstractAction
{
	/**
	 * Shared instance for getInstance; the constructor stays public, so other instances can still
	 * be created.
	 */
	private static final EnterMissingLicenseAction INSTANCE = new EnterMissingLicenseAction();

	public EnterMissingLicenseAction()
	{
		super("Enter License");
		putValue(SHORT_DESCRIPTION, "Installs a license file to use this feature");
	}

	public static EnterMissingLicenseAction getInstance()
	{
		return INSTANCE;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		promptForLicenseIfNotPresent(LicensedModule.SoapUIPro);
	}

	public static boolean perform()
	{
		return promptForLicenseIfNotPresent(LicensedModule.SoapUIPro);
	}

	/**
	 * @return whether the module has a valid license afterwards.
	 */
	public static boolean promptForLicenseIfNotPresent(LicensedModule module)
	{
		LicenseManagerService manager = LicenseManagerServiceFactory.getInstance().getLicenseManagerServiceForModule(module);
		// A valid license returns at once, before any dialog is shown.
		if (manager.isLicenseValid())
		{
			return true;
		}
		// No display means no dialog can be shown, so this reports unlicensed instead of
		// prompting.
		if (GraphicsEnvironment.isHeadless())
		{
			return false;
		}
		if (!UISupport.confirm("This feature needs a valid " + module.getModernName() + " license.\n\nInstall a license file now?",
				"License Required"))
		{
			return false;
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Select License File");
		// Cancelling or closing the chooser returns false without installing anything.
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
		{
			return false;
		}
		File file = chooser.getSelectedFile();
		try
		{
			LicenseFileUtil.installLicenseFile(file, module);
			// Re-initialised after installing so the following validity check sees the new file.
			manager.initLicenseSupport(false, true);
		}
		catch (Exception e)
		{
			// A failure in either the install or the re-initialisation is shown to the user and
			// counts as unlicensed.
			UISupport.showErrorMessage("The license could not be installed: " + e.getMessage());
			return false;
		}
		// Queried again, so a file that installs but is still not valid gives false.
		return manager.isLicenseValid();
	}
}
