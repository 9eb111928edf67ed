package com.welvitro.ready.core;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.monitor.TestMonitor;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;

import java.io.File;
import java.io.IOException;

/**
 * Access to the running application: its core, settings, workspace, desktop and test monitor.
 */
public class ApplicationEnvironment
{
	private static Workspace agentWorkspace;

	public static SoapUICore getSoapUICore()
	{
		return SoapUI.getSoapUICore();
	}

	public static Settings getSettings()
	{
		return SoapUI.getSettings();
	}

	public static Workspace getWorkspace()
	{
		return SoapUI.getWorkspace();
	}

	public static SoapUIDesktop getDesktop()
	{
		return SoapUI.getDesktop();
	}

	public static TestMonitor getTestMonitor()
	{
		return SoapUI.getTestMonitor();
	}

	/**
	 * The workspace a load agent opens received projects in: the application's workspace, or a
	 * workspace of its own in the temp folder when running without one.
	 */
	public static synchronized Workspace agentWorkspace() throws SoapUIException
	{
		if (SoapUI.getWorkspace() != null)
		{
			return SoapUI.getWorkspace();
		}
		if (agentWorkspace == null)
		{
			File file = new File(System.getProperty("java.io.tmpdir"), "agent-workspace.xml");
			try
			{
				agentWorkspace = new WorkspaceImpl(file.getAbsolutePath(), null);
			}
			catch (IOException e)
			{
				throw new SoapUIException("Could not open the agent workspace " + file, e);
			}
		}
		return agentWorkspace;
	}
}
