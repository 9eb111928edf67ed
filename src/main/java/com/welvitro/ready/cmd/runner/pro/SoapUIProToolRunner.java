package com.welvitro.ready.cmd.runner.pro;

import com.eviware.soapui.SoapUICore;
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
		return cmdLineContext.getCore(super::createSoapUICore, optOutUsageStatistics);
	}
}
