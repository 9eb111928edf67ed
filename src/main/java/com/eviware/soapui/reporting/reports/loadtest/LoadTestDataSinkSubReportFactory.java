/*
 * Builds a load-test report section for shared data sink steps whose sink type is "SubReport". The
 * factory returns a DataSinkStepsSubReport only for LoadTest model items. That sub-report
 * registers as a run listener on the load test. After a load test run it looks up each qualifying
 * step's sink in the run context and creates a SharedDataSinkStepSubReport for it, adding the
 * child both to its own list and to the owning model-item report. Children are released and
 * detached on prepare, clear and release. The parent data source lists one wrapper per child step,
 * and each child renders its sink's collected data as a table.
 */
package com.eviware.soapui.reporting.reports.loadtest;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasink.DataSink;
import com.eviware.soapui.impl.wsdl.teststeps.datasink.SubReportDataSink;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunListener;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.ExportableJRTableModelDataSource;
import com.eviware.soapui.reporting.reports.support.TableModelWrapper;
import com.eviware.soapui.reporting.reports.testcase.TestCaseDataSinkSubReportFactory;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

@SuppressWarnings( {"unchecked"} )
public class LoadTestDataSinkSubReportFactory extends AbstractSubReportFactory
{
	public LoadTestDataSinkSubReportFactory()
	{
		super( "Data Sink", "Contains DataSink Test Steps in TestCase", "DataSinksSubReport", ReportTypeConfig.LOADTEST );
	}

	// Returns null for any model item that is not a LoadTest, so no data sink section is built for
	// other items.
	public SubReport buildSubReport( ModelItemReport report )
	{
		if( !( report.getModelItem() instanceof LoadTest ) )
			return null;
		else
			return new DataSinkStepsSubReport( report );
	}

	public static class DataSinkStepsSubReport extends AbstractExportableJasperSubReport<LoadTest> implements LoadTestRunListener
	{
		/**
		 * Child reports created by afterLoadTest; every entry here is also registered with the
		 * owning report until clearSubReports detaches it.
		 */
		private List<SharedDataSinkStepSubReport> subReports = new ArrayList<SharedDataSinkStepSubReport>();
		private ModelItemReport modelItemReport;

		public DataSinkStepsSubReport( ModelItemReport report )
		{
			super( ( LoadTest )report.getModelItem(), "DataSinksSubReport" , false);
			modelItemReport = report;

			( ( LoadTest )report.getModelItem() ).addLoadTestRunListener( this );
		}

		public void prepare()
		{
			super.prepare();

			// Discards children from earlier runs, so only children added by later afterLoadTest
			// calls remain.
			clearSubReports();
		}

		/**
		 * Each child is released and removed from the owning report before the list is emptied, so
		 * the owning report keeps no child that this list no longer tracks.
		 */
		public void clearSubReports()
		{
			for( SharedDataSinkStepSubReport subReport : subReports )
			{
				subReport.release();
				modelItemReport.removeSubReport( subReport );
			}

			subReports.clear();
		}

		@Override
		public void clear()
		{
			super.clear();

			clearSubReports();
		}

		public void release()
		{
			clearSubReports();

			// Detaching the listener stops later load test runs from adding children to a released
			// report.
			getModelItem().removeLoadTestRunListener( this );

			super.release();
		}

		/**
		 * Rows come from the child list rather than from the load test: one wrapper per child's
		 * data sink step, in the order the children were added; with no children the data source
		 * is empty.
		 */
		public JRDataSource buildDataSource( LoadTest loadTest )
		{
			List<TestCaseDataSinkSubReportFactory.DataSinkStepWrapper> result = new ArrayList<TestCaseDataSinkSubReportFactory.DataSinkStepWrapper>();
			for( SharedDataSinkStepSubReport subReport : subReports )
			{
				result.add( new TestCaseDataSinkSubReportFactory.DataSinkStepWrapper( subReport.getModelItem() ) );
			}

			return new ExportableJRBeanCollectionDataSource<TestCaseDataSinkSubReportFactory.DataSinkStepWrapper>( result,
					TestCaseDataSinkSubReportFactory.DataSinkStepWrapper.class, "dataSinks", "dataSink" );
		}

		/**
		 * A step qualifies only if it is shared, has a data sink, and that sink's type is exactly
		 * "SubReport".
		 */
		public void afterLoadTest( LoadTestRunner runner, LoadTestRunContext context )
		{
			TestCase testCase = runner.getLoadTest().getTestCase();
			List<WsdlDataSinkTestStep> dataSinkSteps = testCase
					.getTestStepsOfType( WsdlDataSinkTestStep.class );

			for( WsdlDataSinkTestStep dataSinkStep : dataSinkSteps )
			{
				if( dataSinkStep.isShared() && dataSinkStep.getDataSink() != null
						&& dataSinkStep.getDataSink().getType().equals( "SubReport" ) )
				{
					// The shared sink instance is read from the run context under the step's
					// shared property name; if it is absent or of another class the instanceof
					// check fails and no child is made.
					DataSink dataSink = ( DataSink )context.getProperty( dataSinkStep.getSharedDataSinkPropertyName() );
					if( dataSink instanceof SubReportDataSink )
					{
						SharedDataSinkStepSubReport subReport = new SharedDataSinkStepSubReport(
								( SubReportDataSink )dataSink );
						subReports.add( subReport );
						// Adding the child to the owning report as well makes it appear as a
						// section of its own.
						modelItemReport.addSubReport( subReport );
					}
				}
			}
		}

		/**
		 * The remaining listener callbacks do nothing; only the end of a whole load test triggers
		 * work here.
		 */
		public void afterTestCase( LoadTestRunner runner, LoadTestRunContext context, TestCaseRunner testRunner,
												TestCaseRunContext runContext )
		{
		}

		public void afterTestStep( LoadTestRunner runner, LoadTestRunContext context, TestCaseRunner testRunner,
											 TestCaseRunContext runContext, TestStepResult result )
		{
		}

		public void beforeLoadTest( LoadTestRunner runner, LoadTestRunContext context )
		{
		}

		public void beforeTestCase( LoadTestRunner runner, LoadTestRunContext context, TestCaseRunner testRunner,
												TestCaseRunContext runContext )
		{
		}

		public void beforeTestStep( LoadTestRunner runner, LoadTestRunContext context, TestCaseRunner testRunner,
											 TestCaseRunContext runContext, TestStep testStep )
		{
		}

		public void loadTestStarted( LoadTestRunner runner, LoadTestRunContext context )
		{
		}

		public void loadTestStopped( LoadTestRunner runner, LoadTestRunContext context )
		{
		}
	}

	// One report section per shared SubReportDataSink, keyed by its step.
	public static class SharedDataSinkStepSubReport extends AbstractExportableJasperSubReport<WsdlDataSinkTestStep>
	{
		private final SubReportDataSink dataSink;

		public SharedDataSinkStepSubReport( SubReportDataSink dataSink )
		{
			// The step's name serves as this child's report id.
			super( dataSink.getDataSinkStep(), dataSink.getDataSinkStep().getName(), false );
			this.dataSink = dataSink;
		}

		@Override
		public String getNameInReport()
		{
			// For a step named "Sink1" the section is titled "Sink1 - Shared".
			return getModelItem().getName() + " - Shared";
		}

		public JRDataSource buildDataSource( WsdlDataSinkTestStep modelItem )
		{
			// The table is built from the data the sink has collected, as "item" rows inside an
			// "items" collection.
			return new ExportableJRTableModelDataSource( new TableModelWrapper( dataSink.getData() ),
					"items", "item" );
		}
	}

}
