package com.eviware.loadui.impl.agent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A project as run on this agent for one controller, with the limits the controller set.
 */
public class AgentProjectItem
{
	private final String projectId;
	private final Map<String, Integer> limits = new ConcurrentHashMap<>();

	public AgentProjectItem(String projectId)
	{
		this.projectId = projectId;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public void setLimit(String name, int limit)
	{
		limits.put(name, limit);
	}

	/**
	 * The limit, or -1 when none is set.
	 */
	public int getLimit(String name)
	{
		return limits.getOrDefault(name, -1);
	}
}
