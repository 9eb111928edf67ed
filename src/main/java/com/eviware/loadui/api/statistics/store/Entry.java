package com.eviware.loadui.api.statistics.store;

import java.util.Set;

/**
 * Values of a track at one time.
 */
public interface Entry
{
	long getTimestamp();

	Set<String> getNames();

	Number getValue(String name);
}
