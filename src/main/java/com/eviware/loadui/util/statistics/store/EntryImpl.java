/*
 * One timestamped set of named numbers; getNames and getValue read straight through to the map
 * given, so later changes to that map show here.
 */
package com.eviware.loadui.util.statistics.store;

import com.eviware.loadui.api.statistics.store.Entry;

import java.util.Map;
import java.util.Set;

/**
 * An entry over the given map of values (the map is kept, not copied).
 */
public class EntryImpl implements Entry
{
	private final long timestamp;
	private final Map<String, ? extends Number> values;

	public EntryImpl(long timestamp, Map<String, ? extends Number> values)
	{
		this.timestamp = timestamp;
		this.values = values;
	}

	@Override
	public long getTimestamp()
	{
		return timestamp;
	}

	@Override
	public Set<String> getNames()
	{
		return values.keySet();
	}

	@Override
	public Number getValue(String name)
	{
		// Null for a name the entry lacks, which StatisticImpl passes on as a null value.
		return values.get(name);
	}

	@Override
	public String toString()
	{
		return timestamp + "=" + values;
	}
}
