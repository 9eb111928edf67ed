package com.eviware.loadui.impl.execution;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Knows which scenes run on this agent.
 */
public class AgentTestRunner
{
	private final Set<String> runningScenes = ConcurrentHashMap.newKeySet();

	public void executionStarted(String sceneId)
	{
		runningScenes.add(sceneId);
	}

	public void executionFinished(String sceneId)
	{
		runningScenes.remove(sceneId);
	}

	public boolean isRunning(String sceneId)
	{
		return runningScenes.contains(sceneId);
	}

	public int getRunningExecutionCount()
	{
		return runningScenes.size();
	}
}
