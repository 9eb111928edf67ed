/*
 * Holds a track's id, its value names with their number types, and its entry aggregator, all fixed
 * at construction.
 */
package com.eviware.loadui.util.statistics.store;

import com.eviware.loadui.api.statistics.EntryAggregator;
import com.eviware.loadui.api.statistics.store.TrackDescriptor;
import com.eviware.loadui.util.statistics.StatisticVariableIdentifierImpl;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * A track of a statistic variable; its id is the identifier's hash.
 */
public class TrackDescriptorImpl implements TrackDescriptor
{
	private final String id;
	private final Map<String, Class<? extends Number>> valueNames;
	private final EntryAggregator entryAggregator;

	public TrackDescriptorImpl(StatisticVariableIdentifierImpl identifier, Map<String, Class<? extends Number>> valueNames,
			EntryAggregator entryAggregator)
	{
		// For example, holder "m1", label "cpu" and no statistic name give the id "m1:cpu".
		this.id = identifier.getHash();
		// Copied, so later changes to the caller's map don't reach it; the copy rejects null keys
		// and values.
		this.valueNames = ImmutableMap.copyOf(valueNames);
		this.entryAggregator = entryAggregator;
	}

	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public Map<String, Class<? extends Number>> getValueNames()
	{
		return valueNames;
	}

	@Override
	public EntryAggregator getEntryAggregator()
	{
		return entryAggregator;
	}
}
