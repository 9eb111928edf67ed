/*
 * Runs a project's load test from the command line around the inherited runner. The command-line
 * context supplies the core and checks the license, and each loaded project is registered with
 * that context. Just before the inherited run starts, the parameters object fills in the runner's
 * test name, thread count, limit and output folder. The context and parameters are read only when
 * the run starts, so set them before it begins.
 */
package com.welvitro.ready.cmd.runner.loaduicommandlinerunner;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.tools.SoapUILoadTestRunner;
import com.welvitro.ready.cmd.CmdLineContext;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.license.protection.LicensedModule;

/**
 * Runs the load tests of a project from the command line (or a build), behind the load testing
 * license: users set the thread count, the first limit the run time in seconds. Runs locally;
 * remote agents are not reached.
 */
public class LoadUIProjectRunner extends SoapUILoadTestRunner
{
	private CmdLineContext cmdLineContext = new CmdLineContext();
	private LoadUITestParamsImpl params = new LoadUITestParamsImpl();
	private boolean optOutUsageStatistics;

	public LoadUIProjectRunner()
	{
		super(ReadyApiCoreModule.READY_API_TITLE + " LoadUI Project Runner");
	}

	public void setCmdLineContext(CmdLineContext cmdLineContext)
	{
		this.cmdLineContext = cmdLineContext;
	}

	public void setParams(LoadUITestParamsImpl params)
	{
		this.params = params;
	}

	public void optOutUsageStatistics()
	{
		optOutUsageStatistics = true;
	}

	@Override
	protected SoapUICore createSoapUICore()
	{
		// Hands the inherited core factory and the opt-out flag to the context, which returns the
		// core; optOutUsageStatistics only has an effect if called before the core is made.
		return cmdLineContext.getCore(super::createSoapUICore, optOutUsageStatistics);
	}

	@Override
	protected boolean runRunner() throws Exception
	{
		// The license is checked before any runner setting is touched.
		cmdLineContext.checkLicense(LicensedModule.loadUI);
		setLoadTest(params.getLoadTestName());
		if (params.getUsers() != null)
		{
			// The user count is trimmed and parsed as a long, so " 20 " gives 20 threads; text
			// that is not a number throws NumberFormatException and the run does not start.
			setThreadCount(Long.parseLong(params.getUsers().trim()));
		}
		// Only the first limit field, the seconds, is used: limits {"60", "100"} set a limit of
		// 60, and an empty first field leaves the limit as it was.
		if (params.getLimits() != null && params.getLimits().length > 0 && !params.getLimits()[0].isEmpty())
		{
			setLimit(Long.parseLong(params.getLimits()[0].trim()));
		}
		// An output folder already set on the runner wins over the reports directory.
		if (getOutputFolder() == null && params.getReportsDirectory() != null)
		{
			setOutputFolder(params.getReportsDirectory());
		}
		// Agents are only named in a warning when the run is not marked local; the test still runs
		// in this process.
		if (!params.isLocal() && !params.getAgents().isEmpty())
		{
			log.warn("Agents " + params.getAgents().keySet() + " are not reached; the load test runs locally.");
		}
		return super.runRunner();
	}

	@Override
	protected WsdlProject loadProject() throws Exception
	{
		WsdlProject project = super.loadProject();
		cmdLineContext.addProject(project);
		if (params.getEnvironment() != null && project instanceof WsdlProjectPro)
		{
			((WsdlProjectPro) project).setActiveEnvironment(params.getEnvironment());
		}
		return project;
	}
}
