package com.eviware.loadui.impl.execution;

/**
 * The runner of scenes on this agent. No scene execution is ever started here, so none is running.
 */
public class AgentTestRunner
{
	public void executionFinished(String sceneId)
	{
	}

	public boolean isRunning(String sceneId)
	{
		return false;
	}

	public int getRunningExecutionCount()
	{
		return 0;
	}
}
