/*
 * Registers, deregisters and lists statistic holders; without another binding, Guice supplies
 * StatisticsStore for it.
 */
package com.eviware.loadui.api.statistics;

import com.eviware.loadui.impl.statistics.StatisticsStore;
import com.google.inject.ImplementedBy;

import java.util.Collection;

/**
 * Knows the statistic holders that exist.
 */
@ImplementedBy(StatisticsStore.class)
public interface StatisticsManager
{
	void registerStatisticHolder(StatisticHolder holder);

	void deregisterStatisticHolder(StatisticHolder holder);

	Collection<StatisticHolder> getStatisticHolders();
}
