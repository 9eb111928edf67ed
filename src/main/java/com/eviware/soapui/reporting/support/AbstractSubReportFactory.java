/*
 * Base for sub-report factories that holds a name, description, id and the report levels it
 * applies to, and adapts a single optional sub-report into the array form the factory contract
 * returns. Subclasses either override buildSubReport to give one report or null, or override
 * buildSubReports to return several.
 */
package com.eviware.soapui.reporting.support;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.SubReportFactory;

public abstract class AbstractSubReportFactory implements SubReportFactory
{
	private final String description;
	private final String name;
	private final String id;
	public final ReportTypeConfig.Enum[] levels;

	protected AbstractSubReportFactory( String name, String description, String id, ReportTypeConfig.Enum[] levels )
	{
		this.name = name;
		this.description = description;
		this.id = id;
		this.levels = levels;
	}

	public AbstractSubReportFactory( String name, String description, String id )
	{
		// With no levels given, the factory applies to project, test suite, test case and load
		// test reports.
		this( name, description, id, new ReportTypeConfig.Enum[] { ReportTypeConfig.PROJECT,  ReportTypeConfig.TESTSUITE, ReportTypeConfig.TESTCASE,
				ReportTypeConfig.LOADTEST } );
	}

	public AbstractSubReportFactory( String name, String description, String id, ReportTypeConfig.Enum level )
	{
		this( name, description, id, new ReportTypeConfig.Enum[] { level } );
	}

	public String getDescription()
	{
		return description;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * A null result from buildSubReport becomes an empty array and any other result a one-element
	 * array, so callers never get null here.
	 */
	public SubReport[] buildSubReports( ModelItemReport report )
	{
		SubReport subReport = buildSubReport( report );
		if( subReport == null )
			return new SubReport[0];
		return new SubReport[] { subReport };
	}

	public SubReport buildSubReport( ModelItemReport report )
	{
		// Yields no sub-report by default, so buildSubReports returns an empty array unless a
		// subclass overrides one of the two methods.
		return null;
	}

	public ReportTypeConfig.Enum[] getLevels()
	{
		// Returns the stored array itself, not a copy.
		return levels;
	}

	public String getId()
	{
		return id;
	}
}
