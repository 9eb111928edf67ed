package com.welvitro.ready.license.action;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.license.ModuleLicenseInfo;
import com.welvitro.ready.license.util.LicenseUtil;

import java.util.List;

/**
 * Starts a trial of the modules given as Parameters. A trial license is issued only by the licensing
 * server, which is not reachable: the user is told how to get a license and nothing is installed.
 */
public class StartTrialAction extends AbstractSoapUIAction<ModelItem>
{
	public StartTrialAction()
	{
		super("Start Trial", "Starts a trial of the licensed module");
	}

	@Override
	public void perform(ModelItem target, Object param)
	{
		for (ModuleLicenseInfo module : ((Parameters) param).getModules())
		{
			if (!LicenseUtil.isTrialActivationAvailable(module.getLicensedModule()))
			{
				LicenseUtil.tryToGetLicense(module.getLicensedModule(), "trial");
			}
		}
	}

	public static class Parameters
	{
		private final List<ModuleLicenseInfo> modules;

		public Parameters(List<ModuleLicenseInfo> modules)
		{
			this.modules = modules;
		}

		public List<ModuleLicenseInfo> getModules()
		{
			return modules;
		}
	}
}
