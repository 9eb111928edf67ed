/*
 * Holds one model item and the ordered list of sub-reports its report is built from, optionally
 * filled at construction from the sub-report factory registry. Every addMetric overload funnels
 * into a single metrics sub-report that is looked up lazily. That is the first metrics sub-report
 * already in the list, or else one built by the "ReportMetrics" factory and appended. prepare and
 * release are forwarded to each sub-report in list order. release should come last, since it nulls
 * the model item that getItemName and getItemDescription read.
 */
package com.eviware.soapui.reporting.support;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.SubReportFactory;
import com.eviware.soapui.reporting.SubReportFactoryRegistry;
import com.eviware.soapui.reporting.reports.common.MetricProvider;
import com.eviware.soapui.reporting.reports.common.MetricsSubReportFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base class for ModelItemReports
 */
public abstract class AbstractModelItemReport<T extends ModelItem> implements ModelItemReport
{
	private T modelItem;
	private List<SubReport> subReports = new ArrayList<SubReport>();
	/**
	 * Null until the first addMetric call runs initMetricsSubReport, and null again after release.
	 */
	private MetricsSubReportFactory.MetricsSubReport<?> metricsSubReport;
	private final ReportTypeConfig.Enum level;

	public AbstractModelItemReport( T modelItem, boolean createSubReports, ReportTypeConfig.Enum level )
	{
		this.modelItem = modelItem;
		this.level = level;
		// When false the list starts empty and fills only through addSubReport or metrics
		// initialisation.
		if( createSubReports )
			subReports.addAll( SubReportFactoryRegistry.createSubReports( this ) );
	}

	public String getItemDescription()
	{
		return getModelItem().getDescription();
	}

	public String getItemName()
	{
		return getModelItem().getName();
	}

	public T getModelItem()
	{
		return modelItem;
	}

	public SubReport[] getSubReports()
	{
		// toArray into a new array, so changing the returned array leaves the internal list
		// untouched.
		return subReports.toArray( new SubReport[subReports.size()] );
	}

	public void addSubReport( SubReport report )
	{
		subReports.add( report );
	}

	public void removeSubReport( SubReport report )
	{
		subReports.remove( report );
	}

	public void addMetric( String name, String value )
	{
		// The shorter overloads pass null for the missing group or description and turn int values
		// into text, e.g. 42 becomes "42".
		addMetric( null, name, value, null );
	}

	public void addMetric( String name, int value )
	{
		addMetric( null, name, String.valueOf( value ), null );
	}

	public void addMetric( String name, String value, String description )
	{
		addMetric( null, name, value, description );
	}

	public void addMetric( String name, int value, String description )
	{
		addMetric( null, name, String.valueOf( value ), description );
	}

	public void addMetric( String group, String name, String value, String description )
	{
		// Needs either a metrics sub-report in the list or a registered "ReportMetrics" factory;
		// with neither, the field is still null at the following call.
		if( metricsSubReport == null )
			initMetricsSubReport();

		metricsSubReport.addMetric( group, name, value, description );
	}

	public void addMetric( String group, String name, int value, String description )
	{
		addMetric( group, name, String.valueOf( value ), description );
	}

	public void addMetric( String group, String name, int value )
	{
		addMetric( group, name, String.valueOf( value ), null );
	}

	public void addMetric( String group, MetricProvider provider )
	{
		if( metricsSubReport == null )
			initMetricsSubReport();

		metricsSubReport.addMetric( group, provider );
	}

	public void updateMetric( String name, int value, String description )
	{
		// updateMetric does not initialise the metrics sub-report, so an addMetric call must come
		// first; the (String) cast selects the overload taking a group name.
		metricsSubReport.updateMetric( ( String )null, name, String.valueOf( value ), description );
	}

	public void updateMetric( String name, com.eviware.soapui.reporting.reports.common.MetricProvider provider )
	{
		metricsSubReport.updateMetric( name, provider );
	}

	protected void initMetricsSubReport()
	{
		// Reuses a metrics sub-report already created, e.g. by the registry in the constructor, so
		// all metrics land in one sub-report; the first match wins.
		for( SubReport report : subReports )
		{
			if( report instanceof MetricsSubReportFactory.MetricsSubReport )
			{
				metricsSubReport = ( MetricsSubReportFactory.MetricsSubReport<?> )report;
				break;
			}
		}

		if( metricsSubReport == null )
		{
			SubReportFactory factory = SubReportFactoryRegistry.getFactory( "ReportMetrics" );
			if( factory != null )
			{
				// Only the first element of the factory's array is used; appending it lets
				// prepare, release and the lookups below include it.
				metricsSubReport = ( MetricsSubReportFactory.MetricsSubReport<?> )factory.buildSubReports( this )[0];
				subReports.add( metricsSubReport );
			}
		}
	}

	public ReportTypeConfig.Enum getLevel()
	{
		return level;
	}

	public void release()
	{
		for( SubReport report : subReports )
		{
			// Each sub-report is released before the list is cleared, so none is dropped without
			// freeing its own state.
			report.release();
		}
		subReports.clear();
		metricsSubReport = null;
		modelItem = null;
	}

	public void prepare()
	{
		for( SubReport report : subReports )
		{
			report.prepare();
		}
	}

	@SuppressWarnings( "unchecked" )
	public SubReport getSubReportByName( String name )
	{
		for( SubReport report : subReports )
		{
			// Linear scan by name, case-sensitive; returns the first match or null when none
			// matches.
			if( report.getNameInReport().equals( name ) )
			{
				return report;
			}
		}

		return null;
	}

	public boolean hasSubReport( String name )
	{
		for( SubReport report : subReports )
		{
			if( report.getNameInReport().equals( name ) )
			{
				return true;
			}
		}

		return false;
	}

	@SuppressWarnings( "unchecked" )
	public <T2> Collection<T2> getSubReportsByType( Class<T2> type )
	{
		// A new list on each call; elements are added only after type.isInstance succeeds, so
		// every element is a T2 despite the raw type.
		List result = new ArrayList();
		for( SubReport report : subReports )
		{
			if( type.isInstance( report ) )
				result.add( report );
		}

		return result;
	}

}
