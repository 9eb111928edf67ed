/*
 * Provides a JUnit-style results sub-report for a test case. A JUnitReportCollector, attached to
 * the test case as a run listener, gathers results while the test case runs. buildDataSource turns
 * the collector's report values into a bean data source. The collector is also exposed through
 * getJUnitCollector, and release detaches it from the test case.
 */
package com.eviware.soapui.reporting.reports.testcase;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.report.JUnitReportCollector;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.engine.junit.JUnitSubReport;
import com.eviware.soapui.reporting.reports.support.AbstractJasperSubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class TestCaseJUnitSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "TestCaseJUnitResults";

	public TestCaseJUnitSubReportFactory()
	{
		super( "JUnit-Style TestCase Results", "Contains Results for last run of a TestCase", ID,
				ReportTypeConfig.TESTCASE );
	}

	public SubReport buildSubReport( ModelItemReport report )
	{
		return report.getModelItem() instanceof TestCase ? new TestCaseJUnitSubReport( ( TestCase )report.getModelItem() )
				: null;
	}

	public static class TestCaseJUnitSubReport extends AbstractJasperSubReport<TestCase> implements JUnitSubReport
	{
		/**
		 * The anonymous subclass resets the collector when each run begins, so the report holds
		 * only the latest run and not results carried over from earlier runs.
		 */
		private JUnitReportCollector collector = new JUnitReportCollector() {
			@Override
			public void beforeRun( TestCaseRunner runner, TestCaseRunContext context )
			{
				reset();
				super.beforeRun( runner, context );
			}
		};

		public TestCaseJUnitSubReport( TestCase tc )
		{
			super( tc, ID, false );

			// Results are gathered only for runs that start after this sub-report is constructed.
			tc.addTestRunListener( collector );
		}

		@Override
		public JRDataSource buildDataSource( TestCase tc )
		{
			// Uses the values of the collector's report map, one bean per entry.
			return new JRBeanCollectionDataSource( collector.getReports().values() );
		}

		@Override
		public void release()
		{
			// Detaches the collector added in the constructor.
			getModelItem().removeTestRunListener( collector );
			super.release();
		}

		public JUnitReportCollector getJUnitCollector()
		{
			return collector;
		}
	}
}
