package com.welvitro.loadui.event;

/**
 * Posted when the load test settings change: thread limits and the folder of statistic results.
 */
public class LoadUIChangeSettingsEvent
{
	private final int maxThreads;
	private final int maxThreadQueue;
	private final String statisticResultsPath;

	public LoadUIChangeSettingsEvent(int maxThreads, int maxThreadQueue, String statisticResultsPath)
	{
		this.maxThreads = maxThreads;
		this.maxThreadQueue = maxThreadQueue;
		this.statisticResultsPath = statisticResultsPath;
	}

	public int getMaxThreads()
	{
		return maxThreads;
	}

	public int getMaxThreadQueue()
	{
		return maxThreadQueue;
	}

	public String getStatisticResultsPath()
	{
		return statisticResultsPath;
	}
}
