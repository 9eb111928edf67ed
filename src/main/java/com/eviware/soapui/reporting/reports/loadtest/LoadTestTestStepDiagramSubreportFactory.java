/*
 * Builds diagram data for each test step of a load test's test case, plus a total. For
 * WsdlLoadTest items, buildDataSource walks the test case's steps in list order, fetches each
 * step's history from the statistics history by the step's index, and appends a final "Total" row
 * fetched with index -1.
 */
package com.eviware.soapui.reporting.reports.loadtest;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.impl.wsdl.loadtest.data.StatisticsHistory;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.TestRunStepHistoryWrapper;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class LoadTestTestStepDiagramSubreportFactory extends AbstractSubReportFactory
{
	public static final String ID = "LoadTestTestStepHistory";

	public LoadTestTestStepDiagramSubreportFactory()
	{
		super( "LoadTest Diagrams", "Contains LoadTest Diagrams", ID, ReportTypeConfig.LOADTEST );
	}

	public SubReport buildSubReport( ModelItemReport report )
	{
		if( report.getModelItem() instanceof WsdlLoadTest )
			return new LoadTestDiagramSubReport( ( WsdlLoadTest )report.getModelItem() );
		else
			return null;
	}

	public static class LoadTestDiagramSubReport extends AbstractExportableJasperSubReport<WsdlLoadTest>
	{
		public LoadTestDiagramSubReport( WsdlLoadTest loadTest )
		{
			super( loadTest, ID, false );
		}

		public JRDataSource buildDataSource( WsdlLoadTest loadTest )
		{
			StatisticsHistory statisticsHistory = loadTest.getStatisticsModel().getHistory();
			WsdlTestCase testCase = loadTest.getTestCase();
			StatisticsHistory currentHistory = statisticsHistory;
			List<TestRunStepHistoryWrapper> result = new ArrayList<TestRunStepHistoryWrapper>();
			// One row per step, in test case order, labelled with the step's name.
			for( TestStep testStep : testCase.getTestStepList() )
			{
				String name = testStep.getName();
				TestRunStepHistoryWrapper statisticsValueHistory = new TestRunStepHistoryWrapper( currentHistory
						.getTestStepHistory( testCase.getIndexOfTestStep( testStep ) ), name );
				result.add( statisticsValueHistory );
			}
			TestRunStepHistoryWrapper statisticsValueHistoryTotal = new TestRunStepHistoryWrapper(
					currentHistory.getTestStepHistory( -1 ), "Total" );
			result.add( statisticsValueHistoryTotal );

			// Rows are exported as "item" elements of a "TestStepStatisticHistory" collection.
			return new ExportableJRBeanCollectionDataSource<TestRunStepHistoryWrapper>( result,
					TestRunStepHistoryWrapper.class, "TestStepStatisticHistory", "item" );
		}
	}

}
