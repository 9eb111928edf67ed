/*
 * Builds a metrics sub-report for a WsdlTestCase that records timing and counts from that test
 * case's most recent run. buildSubReport creates the sub-report, and its constructor registers it
 * as a run listener and adds seven "Result Metrics" providers. beforeRun clears the counters and
 * stamps the start time, afterStep accumulates step and assertion counts, and afterRun stamps the
 * end time. The providers read the shared fields only when asked for a value, so they show
 * whatever the listener callbacks last stored, and release unregisters the listener.
 */
package com.eviware.soapui.reporting.reports.testcase;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.util.ModelItemIconFactory;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.common.AbstractMetricProvider;
import com.eviware.soapui.reporting.reports.common.MetricsSubReportFactory;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.Date;

public class TestCaseResultSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "TestCaseMetrics";

	public TestCaseResultSubReportFactory()
	{
		super( "TestCase Result Metrics", "Contains Metrics for the last run of the test case", ID );
	}

	public SubReport buildSubReport( ModelItemReport report )
	{
		// Any other model item gets no sub-report, and null is returned.
		if( report.getModelItem() instanceof WsdlTestCase )
			return new TestCaseResultMetricsSubReport( ( WsdlTestCase )report.getModelItem() );
		else
			return null;
	}

	public static class TestCaseResultMetricsSubReport extends MetricsSubReportFactory.MetricsSubReport<WsdlTestCase> implements TestRunListener
	{
		/**
		 * Epoch milliseconds; both are 0 after clear, so before any run the time metrics show the
		 * epoch date and Time Taken shows "0 ms".
		 */
		long startTime;
		long endTime;

		long testStepCount;
		long assertionCount;
		long failedAssertionCount;
		int failedTestStepCount;

		public TestCaseResultMetricsSubReport( WsdlTestCase wtc )
		{
			super( wtc, ID );

			// This registration is undone only in release, so every sub-report created here must
			// be released to stop receiving run events.
			wtc.addTestRunListener( this );

			// Each anonymous provider reads its field when the value is requested rather than
			// copying it now, so it shows the current totals.
			addMetric( "Result Metrics", new AbstractMetricProvider( "Start Time", "wait.gif" )
			{
				public String getMetricValue()
				{
					return new Date( startTime ).toString();
				}
			} );

			addMetric( "Result Metrics", new AbstractMetricProvider( "End Time", "wait.gif" )
			{
				public String getMetricValue()
				{
					return new Date( endTime ).toString();
				}
			} );

			addMetric( "Result Metrics", new AbstractMetricProvider( "Time Taken", "wait.gif" )
			{
				public String getMetricValue()
				{
					// For example, startTime 1000 and endTime 1250 give "250 ms".
					return String.valueOf( endTime - startTime ) + " ms";
				}
			} );

			addMetric( "Result Metrics", new AbstractMetricProvider( "TestStep Count", ModelItemIconFactory
					.getIconPath( TestStep.class ) )
			{
				public String getMetricValue()
				{
					return String.valueOf( testStepCount );
				}
			} );

			addMetric( "Result Metrics", new AbstractMetricProvider( "Failed TestStep Count", ModelItemIconFactory
					.getIconPath( TestStep.class ) )
			{
				public String getMetricValue()
				{
					return String.valueOf( failedTestStepCount );
				}
			} );

			addMetric( "Result Metrics", new AbstractMetricProvider( "Assertion Count", ModelItemIconFactory
					.getIconPath( TestAssertion.class ) )
			{
				public String getMetricValue()
				{
					return String.valueOf( assertionCount );
				}
			} );

			addMetric( "Result Metrics", new AbstractMetricProvider( "Failed Assertion Count", ModelItemIconFactory
					.getIconPath( TestAssertion.class ) )
			{
				public String getMetricValue()
				{
					return String.valueOf( failedAssertionCount );
				}
			} );
		}

		public void release()
		{
			// Unregistering before the superclass release means no further run callbacks can
			// change this report's fields.
			getModelItem().removeTestRunListener( this );
			super.release();
		}

		public void clear()
		{
			super.clear();

			startTime = endTime = 0;
			// The chained assignment stores an int 0 in failedTestStepCount, which is widened to
			// long for the other three fields.
			testStepCount = failedAssertionCount = assertionCount = failedTestStepCount = 0;
		}

		public void afterRun( TestCaseRunner runner, TestCaseRunContext runContext )
		{
			endTime = System.currentTimeMillis();
		}

		public void afterStep( TestCaseRunner runner, TestCaseRunContext runContext, TestStepResult result )
		{
			// Counts every afterStep call, so a step executed twice in one run adds 2.
			testStepCount++;

			if( result.getStatus() == TestStepResult.TestStepStatus.FAILED )
				failedTestStepCount++;

			// Every Assertable step adds its full assertion count, whether or not those assertions
			// passed.
			if( result.getTestStep() instanceof Assertable )
			{
				Assertable testStep = ( Assertable )result.getTestStep();
				assertionCount += testStep.getAssertionCount();

				// An AssertionTestStep contributes both its own failed number and the FAILED
				// entries from the loop below; for example, 2 reported plus 1 FAILED in the list
				// adds 3.
				if( testStep instanceof AssertionTestStep )
					failedAssertionCount += ( ( AssertionTestStep )testStep ).getNumberOfFailedAssertions();

				for( TestAssertion assertion : testStep.getAssertionList() )
				{
					// Status is read right after the step ran, so it reflects that execution's
					// assertion results.
					if( assertion.getStatus() == Assertable.AssertionStatus.FAILED )
						failedAssertionCount++;
				}
			}
		}

		public void beforeRun( TestCaseRunner runner, TestCaseRunContext runContext )
		{
			// Clearing first keeps totals from a previous run from adding to this one.
			clear();
			startTime = System.currentTimeMillis();
		}

		/**
		 * Both beforeStep overloads do nothing, because all counting happens in afterStep.
		 */
		public void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext )
		{
		}

		public void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep )
		{
		}
	}
}
