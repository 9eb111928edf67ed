package com.welvitro.ready.cmd.runner.pro;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.settings.UISettings;
import com.welvitro.ready.cmd.CmdLineContext;

/**
 * The tool runner as the build goals use it: with the shared command-line context, and usage
 * statistics optionally turned off.
 */
public class SoapUIProToolRunner extends com.eviware.soapui.SoapUIProToolRunner
{
	private CmdLineContext cmdLineContext = new CmdLineContext();
	private boolean optOutUsageStatistics;

	public SoapUIProToolRunner(String title)
	{
		super(title);
	}

	public void setCmdLineContext(CmdLineContext cmdLineContext)
	{
		this.cmdLineContext = cmdLineContext;
	}

	public void optOutUsageStatistics()
	{
		optOutUsageStatistics = true;
	}

	@Override
	protected SoapUICore createSoapUICore()
	{
		SoapUICore core = cmdLineContext.getCore();
		if (core == null)
		{
			core = super.createSoapUICore();
			cmdLineContext.setCore(core);
		}
		if (optOutUsageStatistics)
		{
			core.getSettings().setBoolean(UISettings.DISABLE_ANALYTICS, true);
		}
		return core;
	}
}
