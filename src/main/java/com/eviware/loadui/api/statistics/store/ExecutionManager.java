package com.eviware.loadui.api.statistics.store;

import com.eviware.loadui.impl.statistics.StatisticsStore;
import com.google.inject.ImplementedBy;

/**
 * Keeps the tracks of the current execution and their latest entries.
 */
@ImplementedBy(StatisticsStore.class)
public interface ExecutionManager
{
	void registerTrackDescriptor(TrackDescriptor trackDescriptor);

	void unregisterTrackDescriptor(String trackId);

	TrackDescriptor getTrackDescriptor(String trackId);

	/**
	 * The latest entry written to the track from the source, or null.
	 */
	Entry getLastEntry(String trackId, String source);
}
