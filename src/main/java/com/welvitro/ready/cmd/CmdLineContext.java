package com.welvitro.ready.cmd;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.lic.InvalidLicenseException;
import com.eviware.soapui.settings.UISettings;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * What the command-line runs of one process share: the core the first runner made and the
 * projects the runners loaded. release() releases the projects and drops the core.
 */
public class CmdLineContext
{
	private SoapUICore core;
	private final List<WsdlProject> projects = new ArrayList<>();

	public synchronized SoapUICore getCore()
	{
		return core;
	}

	/**
	 * The shared core: the first runner's, made by newCore; optOutUsageStatistics switches analytics off.
	 */
	public synchronized SoapUICore getCore(Supplier<SoapUICore> newCore, boolean optOutUsageStatistics)
	{
		if (core == null)
		{
			core = newCore.get();
		}
		if (optOutUsageStatistics)
		{
			core.getSettings().setBoolean(UISettings.DISABLE_ANALYTICS, true);
		}
		return core;
	}

	public synchronized void addProject(WsdlProject project)
	{
		projects.add(project);
	}

	/**
	 * Refuses with InvalidLicenseException unless the module has a valid license on this machine.
	 */
	public LicenseManagerService checkLicense(LicensedModule module) throws InvalidLicenseException
	{
		LicenseManagerService manager = LicenseManagerServiceFactory.getInstance().getLicenseManagerServiceForModule(module);
		if (!manager.isLicenseValid())
		{
			throw new InvalidLicenseException("No valid " + module.getModernName() + " license found ("
					+ manager.getLicenseFilePath() + "); the runner will not run.");
		}
		return manager;
	}

	public synchronized void release()
	{
		for (WsdlProject project : projects)
		{
			project.release();
		}
		projects.clear();
		core = null;
	}
}
