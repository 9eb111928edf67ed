package com.eviware.loadui.api.statistics;

import java.util.Set;

/**
 * A labelled group of statistics of a holder, written from one or more sources.
 */
public interface StatisticVariable
{
	String getLabel();

	StatisticHolder getStatisticHolder();

	Set<String> getSources();

	Set<String> getStatisticNames();

	Statistic<?> getStatistic(String statisticName, String source);

	String getDescription();

	String getShortDescription();

	String getDescriptionForStatistic(String statisticName);
}
