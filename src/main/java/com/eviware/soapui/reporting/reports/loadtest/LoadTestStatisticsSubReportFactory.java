/*
 * Turns a WsdlLoadTest's statistics model into a tabular report section. The factory creates it
 * only for WsdlLoadTest items, and the data source wraps the statistics model as a table model, so
 * rows and columns come from that model when the report is generated.
 */
package com.eviware.soapui.reporting.reports.loadtest;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRTableModelDataSource;
import com.eviware.soapui.reporting.reports.support.TableModelWrapper;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import net.sf.jasperreports.engine.JRDataSource;

public class LoadTestStatisticsSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "LoadTestStatistics";

	public LoadTestStatisticsSubReportFactory()
	{
		super( "LoadTest Statistics", "Contains LoadTest Statistics", ID, ReportTypeConfig.LOADTEST );
	}

	public SubReport buildSubReport( ModelItemReport report )
	{
		if( report.getModelItem() instanceof WsdlLoadTest )
			return new LoadTestStatisticsSubReport( ( WsdlLoadTest )report.getModelItem() );
		else
			return null;
	}

	public static class LoadTestStatisticsSubReport extends AbstractExportableJasperSubReport<WsdlLoadTest>
	{
		public LoadTestStatisticsSubReport( WsdlLoadTest loadTest )
		{
			super( loadTest, ID, false );
		}

		@SuppressWarnings( "unchecked" )
		public JRDataSource buildDataSource( WsdlLoadTest loadTest )
		{
			// The section name becomes the collection name, and each table row becomes an "item"
			// element.
			return new ExportableJRTableModelDataSource(
					new TableModelWrapper( loadTest.getStatisticsModel() ), getNameInReport(), "item" );
		}
	}
}
