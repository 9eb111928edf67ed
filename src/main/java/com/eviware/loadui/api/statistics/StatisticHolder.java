package com.eviware.loadui.api.statistics;

import com.eviware.loadui.api.events.EventFirer;

import java.util.Collection;
import java.util.Set;

/**
 * An item that offers statistic variables.
 */
public interface StatisticHolder extends EventFirer
{
	/**
	 * The value is the interface's full name plus a suffix:
	 * com.eviware.loadui.api.statistics.StatisticHolder@statisticVariables.
	 */
	String STATISTIC_VARIABLES = StatisticHolder.class.getName() + "@statisticVariables";

	StatisticVariable getStatisticVariable(String statisticVariableName);

	Set<String> getStatisticVariableNames();

	Collection<? extends StatisticVariable> getStatisticVariables();

	Set<Statistic.Descriptor> getDefaultStatistics();
}
