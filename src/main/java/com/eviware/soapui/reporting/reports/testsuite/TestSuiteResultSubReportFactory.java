/*
 * Collects run metrics for a WSDL test suite and exposes them as report metrics. The factory
 * builds the sub-report only when the report's model item is a WsdlTestSuite. The sub-report
 * registers itself on the suite when it is constructed. Each suite run then drives it through a
 * fixed order: beforeRun resets the counters and stamps the start, beforeTestCase attaches it to
 * the case, afterStep accumulates step and assertion counts, afterTestCase detaches it and counts
 * the case, and afterRun stamps the end. The metric providers read the shared counter fields only
 * when a value is requested, so they always show the latest completed or in-progress run.
 */
package com.eviware.soapui.reporting.reports.testsuite;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.model.util.ModelItemIconFactory;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.common.AbstractMetricProvider;
import com.eviware.soapui.reporting.reports.common.MetricsSubReportFactory;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.Date;

public class TestSuiteResultSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "TestSuiteMetrics";
	
	public TestSuiteResultSubReportFactory()
	{
		super( "TestSuite Result Metrics", "Contains Metrics for the last run of the test suite", ID );
	}

	@Override
	public SubReport buildSubReport( ModelItemReport modelItemReport)
	{
			// Any other model item yields null, meaning this factory contributes no sub-report for
			// it.
			if( modelItemReport.getModelItem() instanceof WsdlTestSuite )
				return new TestSuiteResultMetricsSubReport( (WsdlTestSuite) modelItemReport.getModelItem() );
			
			return null;
	}
	
	/**
	 * Counts results of the test suite's runs. It listens to the suite, and to each test case only
	 * while that case runs. beforeRun resets the counters at the start of each run.
	 */
	public static class TestSuiteResultMetricsSubReport extends MetricsSubReportFactory.MetricsSubReport<WsdlTestSuite>
		implements TestRunListener, TestSuiteRunListener
	{
		/**
		 * Wall-clock millisecond timestamps from System.currentTimeMillis, both 0 until the first
		 * run and after clear.
		 */
		long startTime;
		long endTime;
		long testStepCount;
		long testCaseCount;
		long failedAssertionCount;
		long assertionCount;
		int failedTestStepCount;
		int failedTestCaseCount;
		
		public TestSuiteResultMetricsSubReport( WsdlTestSuite testSuite )
		{
			super( testSuite, ID );
			
			testSuite.addTestSuiteRunListener( this );
			
			// Each provider is an anonymous class reading the enclosing fields at call time, not a
			// snapshot taken here; Date(0) is shown before any run.
			addMetric( "Result Metrics", new AbstractMetricProvider( "Start Time", "wait.gif" )
			{
				@Override
				public String getMetricValue()
				{
					return new Date( startTime ).toString();
				}
			});

			addMetric( "Result Metrics", new AbstractMetricProvider( "End Time", "wait.gif" )
			{
				@Override
				public String getMetricValue()
				{
					return new Date( endTime ).toString();
				}
			});

			addMetric( "Result Metrics", new AbstractMetricProvider( "Time Taken", "wait.gif" )
			{
				@Override
				public String getMetricValue()
				{
					// Plain difference of the two stamps, for example start 1000 and end 1250
					// gives "250 ms".
					return String.valueOf( endTime - startTime ) + " ms";
				}
			});
			
			addMetric( "Result Metrics", new AbstractMetricProvider( "TestCase Count", ModelItemIconFactory.getIconPath( TestCase.class ))
			{
				@Override
				public String getMetricValue()
				{
					return String.valueOf( testCaseCount );
				}
			});

			addMetric( "Result Metrics", new AbstractMetricProvider( "Failed TestCase Count", ModelItemIconFactory.getIconPath( TestCase.class ))
			{
				@Override
				public String getMetricValue()
				{
					return String.valueOf( failedTestCaseCount );
				}
			});
			
			addMetric( "Result Metrics", new AbstractMetricProvider( "TestStep Count", ModelItemIconFactory.getIconPath( TestStep.class ))
			{
				@Override
				public String getMetricValue()
				{
					return String.valueOf( testStepCount );
				}
			});

			addMetric( "Result Metrics", new AbstractMetricProvider( "Failed TestStep Count", ModelItemIconFactory.getIconPath( TestStep.class ))
			{
				@Override
				public String getMetricValue()
				{
					return String.valueOf( failedTestStepCount );
				}
			});

			addMetric( "Result Metrics", new AbstractMetricProvider( "Assertion Count", ModelItemIconFactory.getIconPath( TestAssertion.class ))
			{
				@Override
				public String getMetricValue()
				{
					return String.valueOf( assertionCount );
				}
			});
			
			addMetric( "Result Metrics", new AbstractMetricProvider( "Failed Assertion Count", ModelItemIconFactory.getIconPath( TestAssertion.class ))
			{
				@Override
				public String getMetricValue()
				{
					return String.valueOf( failedAssertionCount );
				}
			});
		}

		@Override
		public void clear()
		{
			// Must zero every counter field, since beforeRun relies on this to start each run from
			// nothing; a new counter added to the class needs a line here too.
			super.clear();
			startTime = 0;
			endTime = 0;
			testStepCount = 0;
			testCaseCount = 0;
			failedAssertionCount = 0;
			assertionCount = 0;
			failedTestStepCount = 0;
			failedTestCaseCount= 0;
		}

		@Override
		public void release()
		{
			// Detaches from the suite before the parent releases, so later suite runs no longer
			// touch this object.
			getModelItem().removeTestSuiteRunListener( this );
			super.release();
		}

		@Override
		public void afterRun( TestSuiteRunner testSuiteRunner, TestSuiteRunContext runContext )
		{
			endTime = System.currentTimeMillis();
		}

		@Override
		public void afterTestCase( TestSuiteRunner testSuiteRunner, TestSuiteRunContext runContext, TestCaseRunner testRunner )
		{
			// Undoes the registration from beforeTestCase; left attached, a later standalone run
			// of the same case would keep adding to these counters.
			testRunner.getTestCase().removeTestRunListener( this );
			testCaseCount++;
			
			// Only FAILED counts as a failure; other finished statuses just add to testCaseCount.
			if( testRunner.getStatus() == TestRunner.Status.FAILED )
				failedTestCaseCount++;
		}

		@Override
		public void beforeRun( TestSuiteRunner testSuiteRunner, TestSuiteRunContext runContext )
		{
			clear();
			startTime = System.currentTimeMillis();
		}

		@Override
		public void beforeTestCase( TestSuiteRunner testSuiteRunner, TestSuiteRunContext runContext, TestCase testCase )
		{
			// Registering per case is what makes afterStep fire for that case's steps;
			// afterTestCase removes it again.
			testCase.addTestRunListener( this );
		}

		/**
		 * The case-level run hooks are intentionally empty; case totals are handled by the
		 * suite-level afterTestCase instead.
		 */
		@Override
		public void afterRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
		{
		}

		@Override
		public void afterStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result )
		{
			// Every finished step is counted, whatever its status.
			testStepCount++;
			
			if( result.getStatus() == TestStepResult.TestStepStatus.FAILED )
				failedTestStepCount++;
			
			// Steps without assertions still count as steps but add nothing to the assertion
			// totals.
			if( result.getTestStep() instanceof Assertable )
			{
				Assertable assertable = (Assertable) result.getTestStep();
					
				// Adds all assertions of the step and then counts the failed ones, for example a
				// step with 3 assertions of which 1 failed adds 3 and 1.
				assertionCount += assertable.getAssertionCount();
					
				for( TestAssertion assertion : assertable.getAssertionList() )
				{
					// Statuses are read after the step ran, so they reflect this execution's
					// outcome.
					if( assertion.getStatus() == Assertable.AssertionStatus.FAILED )
						failedAssertionCount++;
				}
			}
		}

		@Override
		public void beforeRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
		{
		}

		@Override
		public void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext )
		{
		}

		@Override
		public void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep )
		{
		}
	}


}
