package com.welvitro.ready.license;

/**
 * How the program was started; a virt server checks its own license.
 */
public enum RunMode
{
	GUI, COMMAND_LINE, VIRT_SERVER;

	private static RunMode activeRunMode = GUI;

	public static RunMode getActiveRunMode()
	{
		return activeRunMode;
	}

	public static void setActiveRunMode(RunMode runMode)
	{
		activeRunMode = runMode;
	}
}
