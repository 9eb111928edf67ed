package com.welvitro.ready.cmd;

/**
 * The name of the command-line runner this process runs as (logged, and told to the services the
 * runner reports to).
 */
public class RunnerProductInfo
{
	private static volatile String runnerName;

	public static String getRunnerName()
	{
		return runnerName;
	}

	public static void setRunnerName(String name)
	{
		runnerName = name;
	}
}
