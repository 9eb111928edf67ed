package com.welvitro.ready.core;

import com.welvitro.ready.core.event.bus.ReadyApiEventBus;

/**
 * The core of the program: its name, version and the application-wide event bus.
 */
public class ReadyApiCoreModule
{
	public static final String READY_API_NAME = "API Studio";
	public static final String READY_API_VERSION = "3.0.0";
	public static final String READY_API_TITLE = READY_API_NAME + " " + READY_API_VERSION;

	private static final ReadyApiEventBus EVENT_BUS = new ReadyApiEventBus();

	public static ReadyApiEventBus getEventBus()
	{
		return EVENT_BUS;
	}
}
