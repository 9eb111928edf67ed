/*
 * Builds a test case sub-report that lists the steps that failed in the latest run. The sub-report
 * registers itself as a run listener on its test case. beforeRun empties the shared list,
 * afterStep appends a wrapper for each FAILED result, and buildDataSource hands that list to the
 * report engine. release detaches the listener again.
 */
package com.eviware.soapui.reporting.reports.testcase;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class FailedTestStepsSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "FailedTestSteps";

	public FailedTestStepsSubReportFactory()
	{
		super( "Failed TestSteps", "Contains details on failed TestSteps for last run of a TestCase", ID,
				ReportTypeConfig.TESTCASE );
	}

	/**
	 * Returns null for any model item that is not a TestCase, so this sub-report is only built for
	 * test case reports.
	 */
	public SubReport buildSubReport( ModelItemReport report )
	{
		return report.getModelItem() instanceof TestCase ? new FailedTestStepsSubReport(
				( TestCase )report.getModelItem() ) : null;
	}

	public static class FailedTestStepsSubReport extends AbstractExportableJasperSubReport<TestCase> implements
			TestRunListener
	{
		/**
		 * Written by the listener callbacks and read by buildDataSource; it holds results of the
		 * current or last run only.
		 */
		private List<FailedTestStepResultWrapper> failedResults = new ArrayList<FailedTestStepResultWrapper>();

		public FailedTestStepsSubReport( TestCase tc )
		{
			super( tc, ID, false );

			// Because the listener is registered here, failures are collected only for runs that
			// start after this sub-report exists.
			tc.addTestRunListener( this );
		}

		@Override
		public JRDataSource buildDataSource( TestCase tc )
		{
			// The collection is exported as "errors", with each entry named "error".
			return new ExportableJRBeanCollectionDataSource<FailedTestStepResultWrapper>( failedResults,
					FailedTestStepResultWrapper.class, "errors", "error" );
		}

		public void afterRun( TestCaseRunner runner, TestCaseRunContext context )
		{
		}

		public void afterStep( TestCaseRunner runner, TestCaseRunContext context, TestStepResult result )
		{
			// Only FAILED results are kept, and each is wrapped at once, so names, messages and
			// detail are captured when the step ends.
			if( result.getStatus() == TestStepResult.TestStepStatus.FAILED )
			{
				failedResults.add( new FailedTestStepResultWrapper( result ) );
			}
		}

		public void beforeRun( TestCaseRunner runner, TestCaseRunContext context )
		{
			// Clearing at the start of each run limits the report to the last run; without it,
			// failures from earlier runs would pile up.
			failedResults.clear();
		}

		public void beforeStep( TestCaseRunner runner, TestCaseRunContext context )
		{
		}

		public void beforeStep( TestCaseRunner runner, TestCaseRunContext context, TestStep testStep )
		{
		}

		public List<FailedTestStepResultWrapper> getResult()
		{
			return failedResults;
		}

		@Override
		public void release()
		{
			// Removes the listener added in the constructor before the base release runs.
			getModelItem().removeTestRunListener( this );
			super.release();
		}
	}

}
