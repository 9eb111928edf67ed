package com.eviware.loadui.api.statistics;

/**
 * One named value of a statistic variable, read from one source.
 */
public interface Statistic<T extends Number>
{
	String getName();

	String getSource();

	Class<T> getType();

	StatisticVariable getStatisticVariable();

	/**
	 * The latest value, or null while nothing has been written.
	 */
	T getValue();

	/**
	 * The time of the latest value, or -1 while nothing has been written.
	 */
	long getTimestamp();

	/**
	 * Names a statistic of a variable.
	 */
	interface Descriptor
	{
		String getStatisticVariableLabel();

		String getStatisticName();
	}
}
