package com.eviware.loadui.api.base;

/**
 * Wall-clock time shared by controller and agents (used to measure their clock difference).
 */
public class AbsoluteTime
{
	public static long currentTimeMillis()
	{
		return System.currentTimeMillis();
	}
}
