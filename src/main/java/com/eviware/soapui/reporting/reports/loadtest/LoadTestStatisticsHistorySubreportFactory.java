/*
 * Builds a load-test report section with the history of four statistics: Average, BPS, Errors and
 * TPS. The factory creates it only for WsdlLoadTest items. buildDataSource reads the statistics
 * model's history and wraps each statistic's value history with a display label, giving one row
 * per statistic in that fixed order.
 */
package com.eviware.soapui.reporting.reports.loadtest;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.impl.wsdl.loadtest.data.LoadTestStatistics;
import com.eviware.soapui.impl.wsdl.loadtest.data.StatisticsHistory;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.StatisticsHistoryWrapper;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class LoadTestStatisticsHistorySubreportFactory extends AbstractSubReportFactory
{
	public static final String ID = "LoadTestStatisticsHistory";

	public LoadTestStatisticsHistorySubreportFactory()
	{
		super( "LoadTest Statistics History", "Contains LoadTest Statistics History", ID, ReportTypeConfig.LOADTEST );
	}

	public SubReport buildSubReport( ModelItemReport report )
	{
		if( report.getModelItem() instanceof WsdlLoadTest )
			return new LoadTestStatisticsHistorySubreport( ( WsdlLoadTest )report.getModelItem() );
		else
			return null;
	}

	public static class LoadTestStatisticsHistorySubreport extends AbstractExportableJasperSubReport<WsdlLoadTest>
	{
		public LoadTestStatisticsHistorySubreport( WsdlLoadTest loadTest )
		{
			super( loadTest, ID, false );
		}

		public JRDataSource buildDataSource( WsdlLoadTest loadTest )
		{
			// The history is read from the statistics model when the data source is built, so it
			// holds whatever the model has recorded at that moment.
			StatisticsHistory statisticsHistory = loadTest.getStatisticsModel().getHistory();
			loadTest.getTestCase();
			StatisticsHistory currentHistory = statisticsHistory;
			List<StatisticsHistoryWrapper> result = new ArrayList<StatisticsHistoryWrapper>();
			// Each wrapper pairs one statistic's value history with its label; the order of these
			// calls sets the row order.
			result.add( new StatisticsHistoryWrapper( currentHistory
					.getStatisticsValueHistory( LoadTestStatistics.Statistic.AVERAGE ), "Average" ) );
			result.add( new StatisticsHistoryWrapper( currentHistory.getStatisticsValueHistory(
					LoadTestStatistics.Statistic.BPS ), "BPS" ) );
			result.add( new StatisticsHistoryWrapper( currentHistory.getStatisticsValueHistory(
					LoadTestStatistics.Statistic.ERRORS ), "Errors" ) );
			result.add( new StatisticsHistoryWrapper( currentHistory.getStatisticsValueHistory(
					LoadTestStatistics.Statistic.TPS ), "TPS" ) );

			// Rows are exported as "item" elements of a "StatisticHistory" collection.
			return new ExportableJRBeanCollectionDataSource<StatisticsHistoryWrapper>( result,
					StatisticsHistoryWrapper.class, "StatisticHistory", "item" );
		}
	}

}
