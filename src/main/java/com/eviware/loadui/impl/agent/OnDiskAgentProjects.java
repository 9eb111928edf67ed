package com.eviware.loadui.impl.agent;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.welvitro.ready.core.ReadyApiPaths;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The projects kept under the agent's project folder. A project loaded from its file is kept until
 * the file is written again (invalidate).
 */
public enum OnDiskAgentProjects
{
	INSTANCE;

	private final Map<String, WsdlProject> loaded = new ConcurrentHashMap<>();

	/**
	 * The project of the file (or of the settings.xml of a project folder), or null when there is
	 * none on disk.
	 */
	public WsdlProject loadProjectFromDisk(String projectFileName)
	{
		File file = ReadyApiPaths.relativeToReadyApiDataDir("loadui", "agent-projects", projectFileName).toFile();
		if (file.isDirectory())
		{
			file = new File(file, "settings.xml");
		}
		if (!file.isFile())
		{
			return null;
		}
		String path = file.getAbsolutePath();
		return loaded.computeIfAbsent(projectFileName, name -> new WsdlProjectPro(path));
	}

	public void invalidate(String projectFileName)
	{
		loaded.remove(projectFileName);
	}
}
