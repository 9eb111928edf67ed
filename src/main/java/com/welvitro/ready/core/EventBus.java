package com.welvitro.ready.core;

import com.welvitro.ready.core.event.bus.ReadyApiEventBus;

/**
 * Static access to the application-wide event bus.
 */
public class EventBus
{
	public static ReadyApiEventBus getEventBus()
	{
		return ReadyApiCoreModule.getEventBus();
	}
}
