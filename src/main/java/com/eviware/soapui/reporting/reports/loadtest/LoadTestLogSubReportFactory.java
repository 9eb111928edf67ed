/*
 * Produces a report section listing the entries of a WsdlLoadTest's log sorted by timestamp. The
 * factory yields this sub-report only for WsdlLoadTest items, and each call to buildDataSource
 * rebuilds the rows from the log's current entries.
 */
package com.eviware.soapui.reporting.reports.loadtest;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.impl.wsdl.loadtest.log.LoadTestLogEntry;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class LoadTestLogSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "LoadTestLog";

	public LoadTestLogSubReportFactory()
	{
		super( "LoadTest Log", "Contains LoadTest Log entries", ID, ReportTypeConfig.LOADTEST );
	}

	public SubReport buildSubReport( ModelItemReport report )
	{
		if( report.getModelItem() instanceof WsdlLoadTest )
			return new LoadTestLogSubReport( ( WsdlLoadTest )report.getModelItem() );
		else
			return null;
	}

	public static class LoadTestLogSubReport extends AbstractExportableJasperSubReport<WsdlLoadTest>
	{
		public LoadTestLogSubReport( WsdlLoadTest loadTest )
		{
			super( loadTest, ID, false );
		}

		public JRDataSource buildDataSource( WsdlLoadTest loadTest )
		{
			// Copying into a new list lets the sort run without reordering the log's own list.
			List<LoadTestLogEntry> entries = new ArrayList<LoadTestLogEntry>( loadTest.getLoadTestLog().getEntries() );
			Collections.sort( entries, new Comparator<LoadTestLogEntry>()
			{
				public int compare( LoadTestLogEntry o1, LoadTestLogEntry o2 )
				{
					// Timestamps are subtracted and the difference cast to int; for 1000 and 2500
					// the result is -1500, so the earlier entry sorts first.
					return ( int )( o1.getTimeStamp() - o2.getTimeStamp() );
				}
			} );

			// The section name doubles as the collection name, with each row element named
			// "entry".
			return new ExportableJRBeanCollectionDataSource<LoadTestLogEntry>( entries, LoadTestLogEntry.class,
					getNameInReport(), "entry" );
		}
	}
}
