/*
 * Adds a JUnit-style results sub-report for test suites. Each sub-report owns a
 * JUnitReportCollector that is registered as a suite run listener from construction until release.
 * The collector gathers results during runs, buildDataSource turns the values of its collected
 * reports into a bean collection, and getJUnitCollector hands the same collector to other callers.
 */
package com.eviware.soapui.reporting.reports.testsuite;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.report.JUnitReportCollector;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.engine.junit.JUnitSubReport;
import com.eviware.soapui.reporting.reports.support.AbstractJasperSubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class TestSuiteJUnitSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "TestSuiteJUnitResults";

	public TestSuiteJUnitSubReportFactory()
	{
		super( "JUnit-Style TestSuite Results", "Contains Results for last run of a TestSuite", ID,
				ReportTypeConfig.TESTSUITE );
	}

	public SubReport buildSubReport( ModelItemReport report )
	{
		if( report.getModelItem() instanceof TestSuite )
			return new TestSuiteJUnitSubReport( ( TestSuite )report.getModelItem() );
		else
			return null;
	}

	public static class TestSuiteJUnitSubReport extends AbstractJasperSubReport<TestSuite>
			implements JUnitSubReport
	{
		/**
		 * Subclassed so that each new suite run starts from an empty collector instead of adding
		 * to the previous results.
		 */
		private JUnitReportCollector jUnitReportCollector = new JUnitReportCollector()
		{
			@Override
			public void beforeRun( TestSuiteRunner runner, TestSuiteRunContext runContext )
			{
				// reset() runs before the inherited beforeRun, so the prior run's results are
				// dropped before the new run's setup.
				reset();
				super.beforeRun( runner, runContext );
			}
		};

		public TestSuiteJUnitSubReport( TestSuite modelItem )
		{
			super( modelItem, ID, false );
			// Removed again in release; without that removal the suite would keep feeding this
			// collector.
			modelItem.addTestSuiteRunListener( jUnitReportCollector );
		}

		@Override
		public JRDataSource buildDataSource( TestSuite modelItem )
		{
			// Only the map's values become rows, so the keys don't reach the report.
			return new JRBeanCollectionDataSource( jUnitReportCollector.getReports().values() );
		}

		public void release()
		{
			getModelItem().removeTestSuiteRunListener( jUnitReportCollector );
			super.release();
		}

		/**
		 * Callers receive the live collector, so its contents change with each suite run.
		 */
		public JUnitReportCollector getJUnitCollector()
		{
			return jUnitReportCollector;
		}

	}
}
