package com.welvitro.ready.db;

/**
 * Whether runs are recorded for the transaction log; the system property
 * apistudio.testhistory.disabled=true turns recording off.
 */
public class TestHistory
{
	public static final String DISABLED_PROPERTY = "apistudio.testhistory.disabled";

	public static boolean isDisabled()
	{
		return Boolean.getBoolean(DISABLED_PROPERTY);
	}
}
