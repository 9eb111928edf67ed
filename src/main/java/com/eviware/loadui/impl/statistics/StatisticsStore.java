/*
 * Keeps in memory the statistic holders, the track descriptors by id and, per track and source,
 * the newest entry. Storing an entry and removing a track both run inside the tracks map's atomic
 * compute for that id, so an entry that races an unregister is either dropped or removed with the
 * rest, never left behind.
 */
package com.eviware.loadui.impl.statistics;

import com.eviware.loadui.api.statistics.StatisticHolder;
import com.eviware.loadui.api.statistics.StatisticsAggregator;
import com.eviware.loadui.api.statistics.StatisticsManager;
import com.eviware.loadui.api.statistics.store.Entry;
import com.eviware.loadui.api.statistics.store.ExecutionManager;
import com.eviware.loadui.api.statistics.store.TrackDescriptor;
import com.google.common.collect.ImmutableList;
import com.google.inject.Singleton;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The statistics of the running execution, in memory: registered holders and tracks, and the
 * latest entry of each track per source. Entries of unregistered tracks are dropped.
 */
@Singleton
public class StatisticsStore implements StatisticsManager, ExecutionManager, StatisticsAggregator
{
	private final Set<StatisticHolder> holders = ConcurrentHashMap.newKeySet();
	private final Map<String, TrackDescriptor> tracks = new ConcurrentHashMap<>();
	/**
	 * Maps track id to source to newest entry; each inner map is made on a track's first entry.
	 */
	private final Map<String, Map<String, Entry>> lastEntries = new ConcurrentHashMap<>();

	@Override
	public void registerStatisticHolder(StatisticHolder holder)
	{
		holders.add(holder);
	}

	@Override
	public void deregisterStatisticHolder(StatisticHolder holder)
	{
		holders.remove(holder);
	}

	@Override
	public Collection<StatisticHolder> getStatisticHolders()
	{
		return ImmutableList.copyOf(holders);
	}

	@Override
	public void registerTrackDescriptor(TrackDescriptor trackDescriptor)
	{
		// Re-registering an id replaces its descriptor but keeps the entries already stored for
		// it.
		tracks.put(trackDescriptor.getId(), trackDescriptor);
	}

	@Override
	public void unregisterTrackDescriptor(String trackId)
	{
		// Clears the entries even for an unknown id; returning null removes the descriptor.
		tracks.compute(trackId, (id, descriptor) -> {
			lastEntries.remove(id);
			return null;
		});
	}

	@Override
	public TrackDescriptor getTrackDescriptor(String trackId)
	{
		return tracks.get(trackId);
	}

	@Override
	public Entry getLastEntry(String trackId, String source)
	{
		Map<String, Entry> bySource = lastEntries.get(trackId);
		return bySource == null ? null : bySource.get(source);
	}

	/**
	 * An entry older than the latest one of its track and source is not kept.
	 */
	@Override
	public void addEntry(String trackId, Entry entry, String source)
	{
		if (!tracks.containsKey(trackId))
		{
			return;
		}
		tracks.computeIfPresent(trackId, (id, descriptor) -> {
			// The later timestamp wins and a tie goes to the new entry: with 100 stored, a new 90
			// keeps the stored one, while a new 100 replaces it.
			lastEntries.computeIfAbsent(id, k -> new ConcurrentHashMap<>()).merge(source, entry,
					(old, e) -> e.getTimestamp() >= old.getTimestamp() ? e : old);
			return descriptor;
		});
	}
}
