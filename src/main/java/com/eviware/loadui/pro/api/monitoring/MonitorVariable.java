package com.eviware.loadui.pro.api.monitoring;

import com.eviware.loadui.api.statistics.StatisticVariable;
import com.eviware.loadui.api.statistics.store.TrackDescriptor;

/**
 * A statistic variable of a monitor; values are written through an EntryBuilder.
 */
public interface MonitorVariable extends StatisticVariable
{
	@Override
	Monitor getStatisticHolder();

	void setDescription(String description);

	void setDescriptionForStatistic(String statisticName, String description);

	EntryBuilder at(String source, long timeStamp);

	EntryBuilder at(long timeStamp);

	Iterable<TrackDescriptor> getTrackDescriptors();

	/**
	 * Collects the values of one entry, then writes it.
	 */
	interface EntryBuilder
	{
		EntryBuilder put(String statisticName, Number value);

		void write();

		long getTimestamp();
	}
}
