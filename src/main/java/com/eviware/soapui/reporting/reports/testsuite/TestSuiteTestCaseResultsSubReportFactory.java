/*
 * Gathers per-test-case results of a test suite run into a Jasper data source. The factory builds
 * the sub-report for any TestSuite model item and otherwise returns null. The sub-report listens
 * to its suite. beforeRun clears the previous results. beforeTestCase creates fresh step-result
 * and failed-step sub-reports keyed by the case. afterTestCase fetches those two sub-reports and
 * wraps them with the case's runner into one result entry. buildDataSource exposes that result
 * list, and its rewind also resets each entry's nested data sources.
 */
package com.eviware.soapui.reporting.reports.testsuite;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.TestRunnerResultWrapper;
import com.eviware.soapui.reporting.reports.testcase.FailedTestStepsSubReportFactory;
import com.eviware.soapui.reporting.reports.testcase.TestStepResultsSubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

public class TestSuiteTestCaseResultsSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "TestSuiteTestCaseResults";

	public TestSuiteTestCaseResultsSubReportFactory()
	{
		super( "TestCase Results", "Contains TestCase Results for last run of a TestSuite", ID, ReportTypeConfig.TESTSUITE );
	}
	
	@Override
	public SubReport buildSubReport( ModelItemReport modelItemReport )
	{
			if( modelItemReport.getModelItem() instanceof TestSuite )
				return new TestSuiteTestCaseResultsSubReport( (TestSuite) modelItemReport.getModelItem() );
			
			return null;
	}	

	public static class TestSuiteTestCaseResultsSubReport extends AbstractExportableJasperSubReport<TestSuite> implements TestSuiteRunListener
	{
		/**
		 * One entry per finished test case, in completion order; this is the list the data source
		 * iterates.
		 */
		private List<TestRunnerResultWrapper> results = new ArrayList<TestRunnerResultWrapper>();
		/**
		 * Keyed by test case, so a case run twice within one suite run replaces its earlier
		 * sub-report in the map.
		 */
		private Map<TestCase, TestStepResultsSubReport> testStepResults = new HashMap<TestCase, TestStepResultsSubReport>();
		private Map<TestCase, FailedTestStepsSubReportFactory.FailedTestStepsSubReport> testStepFailures = new HashMap<TestCase, FailedTestStepsSubReportFactory.FailedTestStepsSubReport>();
		
		public TestSuiteTestCaseResultsSubReport( TestSuite modelItem )
		{
			// Passes false as the third argument.
			super( modelItem, ID, false );
			modelItem.addTestSuiteRunListener( this );
		}

		@Override
		public JRDataSource buildDataSource( TestSuite modelItem )
		{
			// The data source is given the live results list, so entries added by later runs
			// appear without rebuilding it.
			return new ExportableJRBeanCollectionDataSource<TestRunnerResultWrapper>( results, TestRunnerResultWrapper.class, "testSuiteResults", "testCase" ) 
			{
				@Override
				public ExportableJRBeanCollectionDataSource<TestRunnerResultWrapper> rewind()
				{
					// Nested step and failure sources are rewound along with the outer one, so a
					// second pass over the report walks every case's details from the start.
					for( TestRunnerResultWrapper wrapper : TestSuiteTestCaseResultsSubReport.this.results )
					{
						wrapper.getTestStepResults().rewind();
						wrapper.getFailedTestSteps().rewind();
					}
					
					return super.rewind();
				}
			
			};
		}

		/**
		 * These getters return the internal collections themselves; changes made through them
		 * alter this report's state.
		 */
		public Map<TestCase, TestStepResultsSubReport> getTestStepResults()
		{
			return testStepResults;
		}

		public Map<TestCase, FailedTestStepsSubReportFactory.FailedTestStepsSubReport> getTestStepFailures()
		{
			return testStepFailures;
		}

		public List<TestRunnerResultWrapper> getResults()
		{
			return results;
		}

		@Override
		public String getReportClassName()
		{
			return ExportableJRBeanCollectionDataSource.class.getName();
		}
		
		@Override
		public void clear()
		{
			// Releases each step-result sub-report before dropping it from the map.
			super.clear();
			
			results.clear();
			for( TestStepResultsSubReport subReport : testStepResults.values() )
				subReport.release();
			testStepResults.clear();
		}
		
		@Override
		public void release()
		{
			// Clears first so the held sub-reports are released, then stops listening to the
			// suite.
			clear();
			
			getModelItem().removeTestSuiteRunListener( this );
			super.release();
		}
		
		@Override
		public void afterRun( TestSuiteRunner testSuiteRunner, TestSuiteRunContext runContext )
		{
		}

		@Override
		public void afterTestCase( TestSuiteRunner testSuiteRunner, TestSuiteRunContext runContext, TestCaseRunner testRunner )
		{
			// The lookups rely on beforeTestCase having stored sub-reports for this case;
			// otherwise null is passed into the wrapper.
			TestStepResultsSubReport stepResultSubReport = testStepResults.get( testRunner.getTestCase() );
			FailedTestStepsSubReportFactory.FailedTestStepsSubReport failedSubReport = testStepFailures.get( testRunner.getTestCase() );
			results.add( new TestRunnerResultWrapper( testRunner, stepResultSubReport,  failedSubReport ));
			
		}

		@Override
		public void beforeRun( TestSuiteRunner testSuiteRunner, TestSuiteRunContext runContext )
		{
			// Starts each suite run from an empty result list.
			clear();
		}

		@Override
		public void beforeTestCase( TestSuiteRunner testSuiteRunner, TestSuiteRunContext runContext, TestCase testCase )
		{
			// New sub-reports are created per case so each case's step results and failures are
			// collected separately.
			testStepResults.put( testCase, new TestStepResultsSubReport( testCase ));
			testStepFailures.put( testCase,  new FailedTestStepsSubReportFactory.FailedTestStepsSubReport( testCase ));
		}
	}
	
}
