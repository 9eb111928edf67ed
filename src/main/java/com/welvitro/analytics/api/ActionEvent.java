package com.welvitro.analytics.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One usage event: an action name with named values.
 */
public class ActionEvent
{
	private final String actionName;
	private final Map<String, String> params = new LinkedHashMap<>();

	public ActionEvent(String actionName, String... params)
	{
		this.actionName = actionName;
		// Reads params as name/value pairs, and an odd last element is dropped: ("k1","v1","k2")
		// gives {k1=v1}. A repeated name keeps its first position but takes the later value.
		for (int i = 0; i + 1 < params.length; i += 2)
		{
			this.params.put(params[i], params[i + 1]);
		}
	}

	public String getActionName()
	{
		return actionName;
	}

	public Map<String, String> getParams()
	{
		return params;
	}

	@Override
	public String toString()
	{
		return actionName + params;
	}
}
