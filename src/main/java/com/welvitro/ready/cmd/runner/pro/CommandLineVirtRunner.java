/*
 * Starts the virtual services of a project from the command line. runRunner reads the license's
 * allowance of running virts, then loads and registers the project. It gathers the virts from the
 * SOAP and REST mock service lists and refuses an empty selection or one larger than the
 * allowance. It then starts each virt through the engine from the injector. When blocking, it
 * polls twice a second until the engine has no runner for any started virt. CommandLineVirtStopper
 * stops virts by asking the same injector for the engine.
 */
package com.welvitro.ready.cmd.runner.pro;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.tools.AbstractSoapUITestRunner;
import com.welvitro.ready.cmd.CmdLineContext;
import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.engine.impl.soapui.SoapUIVirt;
import com.welvitro.servicev.engine.impl.soapui.SoapUIVirtFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the virts of a project (all, or those named) behind the virtualization license, at most
 * as many as the license allows. When blocking, it returns once they have all been stopped.
 */
public class CommandLineVirtRunner extends AbstractSoapUITestRunner
{
	private CmdLineContext cmdLineContext = new CmdLineContext();
	private String virtNames;
	private boolean block = true;
	private boolean optOutUsageStatistics;

	public CommandLineVirtRunner(String title)
	{
		super(title);
	}

	public void setCmdLineContext(CmdLineContext cmdLineContext)
	{
		this.cmdLineContext = cmdLineContext;
	}

	/**
	 * Comma-separated virt names.
	 */
	public void setVirtNames(String virtNames)
	{
		this.virtNames = virtNames;
	}

	public void setBlock(boolean block)
	{
		this.block = block;
	}

	public void optOutUsageStatistics()
	{
		optOutUsageStatistics = true;
	}

	@Override
	protected SoapUICore createSoapUICore()
	{
		// Hands the inherited core factory and the opt-out flag to the context, which returns the
		// core to use.
		return cmdLineContext.getCore(super::createSoapUICore, optOutUsageStatistics);
	}

	@Override
	protected boolean runRunner() throws Exception
	{
		// A negative allowance is treated as unlimited by the size check below.
		int allowed = cmdLineContext.checkLicense(LicensedModule.ServiceV).getNumberOfAllowedRunningVirts();
		WsdlProject project = loadProject();
		cmdLineContext.addProject(project);
		initProjectProperties(project);

		// Names are split on commas, with spaces around them dropped, so " a , b" gives [a, b];
		// null virtNames selects every virt.
		List<String> names = virtNames == null ? null : Arrays.asList(virtNames.trim().split("\\s*,\\s*"));
		List<SvpMockService> virts = new ArrayList<>();
		// Both the SOAP and REST mock service lists are searched, but only SvpMockService
		// instances count as virts.
		List<MockService> services = new ArrayList<>(project.getMockServiceList());
		services.addAll(project.getRestMockServiceList());
		for (MockService service : services)
		{
			if (service instanceof SvpMockService && (names == null || names.contains(service.getName())))
			{
				virts.add((SvpMockService) service);
			}
		}
		if (virts.isEmpty())
		{
			throw new Exception("No virts " + (names == null ? "" : names + " ") + "in project [" + project.getName() + "]");
		}
		// With an allowance of 2 and three virts selected, the run fails before any virt is
		// started.
		if (allowed >= 0 && virts.size() > allowed)
		{
			throw new Exception("The license allows " + allowed + " running virts, " + virts.size() + " were asked for");
		}

		SvpEngine engine = ReadyApiServiceLocator.getInstance().getInjector().getInstance(SvpEngine.class);
		SoapUIVirtFactory factory = ReadyApiServiceLocator.getInstance().getInjector().getInstance(SoapUIVirtFactory.class);
		List<SoapUIVirt> started = new ArrayList<>();
		for (SvpMockService virt : virts)
		{
			SoapUIVirt soapUIVirt = factory.getSoapUiVirt(virt);
			engine.start(soapUIVirt);
			started.add(soapUIVirt);
			log.info("Started virt [" + virt.getName() + "]");
		}
		// The project is saved only when save-after-run is set, after all virts have started.
		if (isSaveAfterRun())
		{
			project.save();
		}
		// The loop ends once getVirtRunner returns null for every started virt; with block false
		// the method returns at once and leaves the virts running.
		while (block && started.stream().anyMatch(v -> engine.getVirtRunner(v) != null))
		{
			Thread.sleep(500);
		}
		// Reaching here always means success; every failure above leaves as an exception.
		return true;
	}
}
