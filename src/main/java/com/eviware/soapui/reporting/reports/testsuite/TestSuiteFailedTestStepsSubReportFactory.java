/*
 * Collects the failed test step results from the latest run of a test suite and shows them in a
 * sub-report. The sub-report listens to the suite. At the start of each suite run it empties its
 * list, it attaches itself to each test case before that case runs, and it detaches afterwards.
 * While it is attached, afterStep records every FAILED result, and buildDataSource exposes the
 * list as an exportable bean collection.
 */
package com.eviware.soapui.reporting.reports.testsuite;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.testcase.FailedTestStepResultWrapper;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class TestSuiteFailedTestStepsSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "TestSuiteFailedTestSteps";

	public TestSuiteFailedTestStepsSubReportFactory()
	{
		super( "Failed TestSteps", "Contains details on failed TestSteps for last run of a TestSuite", ID,
				ReportTypeConfig.TESTSUITE );
	}

	public SubReport buildSubReport( ModelItemReport report )
	{
		if( report.getModelItem() instanceof TestSuite )
			return new ProjectFailedTestStepsSubReport( ( TestSuite )report.getModelItem() );
		else
			return null;
	}

	public static class ProjectFailedTestStepsSubReport extends AbstractExportableJasperSubReport<TestSuite>
			implements TestRunListener, TestSuiteRunListener
	{
		/**
		 * Filled only by afterStep and emptied in the suite's beforeRun, so it holds the failures
		 * of the latest run only.
		 */
		private List<FailedTestStepResultWrapper> failedStepResults = new ArrayList<FailedTestStepResultWrapper>();

		public ProjectFailedTestStepsSubReport( TestSuite modelItem )
		{
			super( modelItem, ID, false );
			// This registration is undone in release; until then the suite keeps calling this
			// sub-report on every run.
			modelItem.addTestSuiteRunListener( this );
		}

		public JRDataSource buildDataSource( TestSuite modelItem )
		{
			return new ExportableJRBeanCollectionDataSource<FailedTestStepResultWrapper>( failedStepResults,
					FailedTestStepResultWrapper.class, "errors", "error" );
		}

		public void release()
		{
			getModelItem().removeTestSuiteRunListener( this );
			super.release();
		}

		public void afterRun( TestCaseRunner runner, TestCaseRunContext runContext )
		{
		}

		public void afterStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result )
		{
			// Results with any other status are ignored, and each failed result adds its own
			// wrapper, so a step that fails twice in one run gives two rows.
			if( result.getStatus() == TestStepResult.TestStepStatus.FAILED )
				failedStepResults.add( new FailedTestStepResultWrapper( result ) );
		}

		public void beforeRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
		{
		}

		public void beforeStep( TestCaseRunner runner, TestCaseRunContext runContext )
		{
		}

		public void beforeStep( TestCaseRunner runner, TestCaseRunContext runContext, TestStep testStep )
		{
		}

		public void afterRun( TestSuiteRunner runner, TestSuiteRunContext runContext )
		{
		}

		public void afterTestCase( TestSuiteRunner runner, TestSuiteRunContext runContext,
				TestCaseRunner testRunner )
		{
			// Pairs with beforeTestCase, so a test case carries this listener only while the suite
			// is running it.
			testRunner.getTestCase().removeTestRunListener( this );
		}

		public void beforeRun( TestSuiteRunner runner, TestSuiteRunContext runContext )
		{
			// Both the collected failures and the state reset by the inherited clear() are
			// dropped, so rows from an earlier run don't mix with the new one.
			failedStepResults.clear();
			clear();
		}

		public void beforeTestCase( TestSuiteRunner runner, TestSuiteRunContext runContext, TestCase testCase )
		{
			// Step events reach this object only through the test case listener, so this attach is
			// what feeds afterStep.
			testCase.addTestRunListener( this );
		}

	}
}
