/*
 * Holds what a load test run is asked to do, filled through its setters and read by the load test
 * runner. No value is checked or converted here, so counts and limits stay text until the runner
 * parses them. Fields start null or false, except agents, which starts as an empty map.
 */
package com.welvitro.ready.cmd.runner.loaduicommandlinerunner;

import java.util.HashMap;
import java.util.Map;

/**
 * What a load test run is asked to do: which test, how many users, its limits and its reports.
 */
public class LoadUITestParamsImpl
{
	/**
	 * Environment name; the runner makes it active only on pro projects and leaves the project's
	 * own environment when null.
	 */
	private String environment;
	/**
	 * Text fields following the getter's layout; the runner reads only index 0, the seconds, and
	 * parses it as a long.
	 */
	private String[] limits;
	private String loadTestName;
	/**
	 * User count as text; the runner trims and parses it, and null leaves the thread count
	 * unchanged.
	 */
	private String users;
	private String[] statisticsPages;
	private String abort;
	private String[] rawDataExport;
	private String reportsFormat;
	private boolean generateJUnitReport;
	private boolean groupJUnitReportByAssertions;
	/**
	 * Used as the output folder only when the runner has none set.
	 */
	private String reportsDirectory;
	/**
	 * When false and agents is not empty, the runner warns that the agents are not reached.
	 */
	private boolean local;
	/**
	 * Agent names mapped to their values; only the key set is shown in the runner's warning.
	 */
	private Map<String, String[]> agents = new HashMap<>();

	public String getEnvironment()
	{
		return environment;
	}

	public void setEnvironment(String environment)
	{
		this.environment = environment;
	}

	/**
	 * SECONDS[:TARGETS[:FAILURES]]
	 */
	public String[] getLimits()
	{
		return limits;
	}

	public void setLimits(String[] limits)
	{
		this.limits = limits;
	}

	public String getLoadTestName()
	{
		return loadTestName;
	}

	public void setLoadTestName(String loadTestName)
	{
		this.loadTestName = loadTestName;
	}

	public String getUsers()
	{
		return users;
	}

	public void setUsers(String users)
	{
		this.users = users;
	}

	public String[] getStatisticsPages()
	{
		return statisticsPages;
	}

	public void setStatisticsPages(String[] statisticsPages)
	{
		this.statisticsPages = statisticsPages;
	}

	public String getAbort()
	{
		return abort;
	}

	public void setAbort(String abort)
	{
		this.abort = abort;
	}

	public String[] getRawDataExport()
	{
		return rawDataExport;
	}

	public void setRawDataExport(String[] rawDataExport)
	{
		this.rawDataExport = rawDataExport;
	}

	public String getReportsFormat()
	{
		return reportsFormat;
	}

	public void setReportsFormat(String reportsFormat)
	{
		this.reportsFormat = reportsFormat;
	}

	public boolean isGenerateJUnitReport()
	{
		return generateJUnitReport;
	}

	public void setGenerateJUnitReport(boolean generateJUnitReport)
	{
		this.generateJUnitReport = generateJUnitReport;
	}

	public boolean isGroupJUnitReportByAssertions()
	{
		return groupJUnitReportByAssertions;
	}

	public void setGroupJUnitReportByAssertions(boolean groupJUnitReportByAssertions)
	{
		this.groupJUnitReportByAssertions = groupJUnitReportByAssertions;
	}

	public String getReportsDirectory()
	{
		return reportsDirectory;
	}

	public void setReportsDirectory(String reportsDirectory)
	{
		this.reportsDirectory = reportsDirectory;
	}

	public boolean isLocal()
	{
		return local;
	}

	public void setLocal(boolean local)
	{
		this.local = local;
	}

	public Map<String, String[]> getAgents()
	{
		return agents;
	}

	/**
	 * The runner calls isEmpty on this map when local is false, so null must not be set then.
	 */
	public void setAgents(Map<String, String[]> agents)
	{
		this.agents = agents;
	}
}
