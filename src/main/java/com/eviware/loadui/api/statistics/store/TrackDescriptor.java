package com.eviware.loadui.api.statistics.store;

import com.eviware.loadui.api.statistics.EntryAggregator;

import java.util.Map;

/**
 * A track: its id, its value names with their types, and how its entries are combined.
 */
public interface TrackDescriptor
{
	String getId();

	Map<String, Class<? extends Number>> getValueNames();

	EntryAggregator getEntryAggregator();
}
