package com.eviware.loadui.api.statistics;

import com.eviware.loadui.api.statistics.store.Entry;

import java.util.Set;

/**
 * Combines the entries of one period into one.
 */
public interface EntryAggregator
{
	Entry aggregate(Set<Entry> entries, boolean monotonic);
}
