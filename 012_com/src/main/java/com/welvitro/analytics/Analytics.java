package com.welvitro.analytics;

import com.eviware.soapui.analytics.ReadyApiActions;

/**
 * Static entry to usage tracking. Params are name/value pairs.
 */
public class Analytics
{
	private static final AnalyticsManager MANAGER = new AnalyticsManager();

	public static AnalyticsManager getAnalyticsManager()
	{
		return MANAGER;
	}

	public static void trackAction(ReadyApiActions action, String... params)
	{
		MANAGER.trackAction(action.getActionName(), params);
	}

	public static void trackAction(String actionName, String... params)
	{
		MANAGER.trackAction(actionName, params);
	}

	public static void trackSessionStart()
	{
		MANAGER.trackAction("SessionStart");
	}
}
