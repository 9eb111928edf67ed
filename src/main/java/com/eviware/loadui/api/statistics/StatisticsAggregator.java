/*
 * Takes each entry with its track id and source; without another binding, Guice supplies
 * StatisticsStore.
 */
package com.eviware.loadui.api.statistics;

import com.eviware.loadui.api.statistics.store.Entry;
import com.eviware.loadui.impl.statistics.StatisticsStore;
import com.google.inject.ImplementedBy;

/**
 * Takes the entries written to tracks.
 */
@ImplementedBy(StatisticsStore.class)
public interface StatisticsAggregator
{
	void addEntry(String trackId, Entry entry, String source);
}
