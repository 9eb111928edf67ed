/*
 * Reads, on every call, one named value of the newest entry the ExecutionManager holds for a track
 * and source, and converts it to the requested number type; no value is cached.
 */
package com.eviware.loadui.util.statistics;

import com.eviware.loadui.api.statistics.Statistic;
import com.eviware.loadui.api.statistics.StatisticVariable;
import com.eviware.loadui.api.statistics.store.Entry;
import com.eviware.loadui.api.statistics.store.ExecutionManager;

/**
 * Reads one value of a track's latest entry from one source.
 */
public class StatisticImpl<T extends Number> implements Statistic<T>
{
	private final ExecutionManager executionManager;
	private final String trackId;
	private final StatisticVariable variable;
	private final String name;
	private final String source;
	private final Class<T> type;

	public StatisticImpl(ExecutionManager executionManager, String trackId, StatisticVariable variable, String name,
			String source, Class<T> type)
	{
		this.executionManager = executionManager;
		this.trackId = trackId;
		this.variable = variable;
		this.name = name;
		this.source = source;
		this.type = type;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getSource()
	{
		return source;
	}

	@Override
	public Class<T> getType()
	{
		return type;
	}

	@Override
	public StatisticVariable getStatisticVariable()
	{
		return variable;
	}

	@Override
	public T getValue()
	{
		Entry entry = executionManager.getLastEntry(trackId, source);
		Number value = entry == null ? null : entry.getValue(name);
		// No entry, no value of that name, or already the right type: returned as is.
		if (value == null || type.isInstance(value))
		{
			return type.cast(value);
		}
		Number converted;
		// Other Number types are converted: a stored Long 7 read as Double gives 7.0, and a Double
		// 2.9 read as Integer gives 2.
		if (type == Integer.class)
		{
			converted = value.intValue();
		}
		else if (type == Long.class)
		{
			converted = value.longValue();
		}
		else if (type == Float.class)
		{
			converted = value.floatValue();
		}
		else if (type == Double.class)
		{
			converted = value.doubleValue();
		}
		else
		{
			// Any requested type besides these four, such as Short, yields null.
			return null;
		}
		return type.cast(converted);
	}

	@Override
	public long getTimestamp()
	{
		Entry entry = executionManager.getLastEntry(trackId, source);
		// -1 when the track has no entry from this source yet.
		return entry == null ? -1 : entry.getTimestamp();
	}

	@Override
	public String toString()
	{
		return variable.getLabel() + ":" + name + "@" + source;
	}
}
