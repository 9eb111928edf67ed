package com.eviware.loadui.impl.agent;

/**
 * A file a project needs: its path on the controller and the agent's copy.
 */
public class AgentProjectDepends
{
	private final String controllerFileName;
	private final String agentFileName;
	private volatile boolean needRefreshFile;

	public AgentProjectDepends(String controllerFileName, String agentFileName)
	{
		this.controllerFileName = controllerFileName;
		this.agentFileName = agentFileName;
	}

	public String getControllerFileName()
	{
		return controllerFileName;
	}

	public String getAgentFileName()
	{
		return agentFileName;
	}

	public boolean getNeedRefreshFile()
	{
		return needRefreshFile;
	}

	public void setNeedRefreshFile(boolean needRefreshFile)
	{
		this.needRefreshFile = needRefreshFile;
	}
}
