package com.eviware.loadui.util.statistics;

/**
 * Names a statistic variable of a holder; its hash is the id of the variable's track.
 */
public class StatisticVariableIdentifierImpl
{
	private final String statisticHolderId;
	private final String variableLabel;
	private final String statisticName;

	public StatisticVariableIdentifierImpl(String statisticHolderId, String variableLabel, String statisticName)
	{
		this.statisticHolderId = statisticHolderId;
		this.variableLabel = variableLabel;
		this.statisticName = statisticName;
	}

	/**
	 * Holder id and label, and the statistic name when there is one: "m1:cpu" or "m1:cpu:load".
	 */
	public String getHash()
	{
		return statisticHolderId + ":" + variableLabel + (statisticName == null || statisticName.isEmpty() ? "" : ":" + statisticName);
	}

	@Override
	public String toString()
	{
		return getHash();
	}
}
