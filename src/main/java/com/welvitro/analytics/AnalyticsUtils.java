package com.welvitro.analytics;

import java.util.UUID;
import java.util.prefs.Preferences;

public class AnalyticsUtils
{
	private static final String USER_ID = "analyticsUserId";

	/**
	 * A random id kept in the user's preferences, made on first use.
	 */
	public static String getOrCreateUniqueUserId()
	{
		Preferences preferences = Preferences.userNodeForPackage(AnalyticsUtils.class);
		String id = preferences.get(USER_ID, null);
		if (id == null)
		{
			id = UUID.randomUUID().toString();
			preferences.put(USER_ID, id);
		}
		return id;
	}
}
