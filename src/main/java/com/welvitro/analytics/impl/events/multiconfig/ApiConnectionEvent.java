/*
 * Records ApiConnection with seven name/value pairs in a fixed order, Protocol first and
 * FromService last. The flags become "true" or "false", and the strings are stored as given.
 */
package com.welvitro.analytics.impl.events.multiconfig;

import com.welvitro.analytics.api.ActionEvent;

/**
 * A connection of an event-driven API made from a test step or a service.
 */
public class ApiConnectionEvent extends ActionEvent
{
	public ApiConnectionEvent(String protocol, String operation, String source, boolean nonDefaultEnvironment,
			boolean authProfileChanged, boolean connectionSettingsChanged, boolean fromService)
	{
		super("ApiConnection", "Protocol", protocol, "Operation", operation, "Source", source, "NonDefaultEnvironment",
				String.valueOf(nonDefaultEnvironment), "AuthProfileChanged", String.valueOf(authProfileChanged),
				"ConnectionSettingsChanged", String.valueOf(connectionSettingsChanged), "FromService",
				String.valueOf(fromService));
	}
}
