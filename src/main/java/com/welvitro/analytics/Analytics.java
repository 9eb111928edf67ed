package com.welvitro.analytics;

/**
 * Static entry to usage tracking: holds the program's one AnalyticsManager.
 */
public class Analytics
{
	private static final AnalyticsManager MANAGER = new AnalyticsManager();

	public static AnalyticsManager getAnalyticsManager()
	{
		return MANAGER;
	}
}
