/*
 * Collects run-wide metrics for a project: start and end time, elapsed milliseconds, counts of
 * test suites, test cases, test steps and assertions, and failure counts for cases, steps and
 * assertions. The sub report listens to project runs. As each suite or test case starts, it adds
 * itself as a listener on that suite or test case, and removes itself when it ends, so that step
 * results reach afterStep. Each metric provider reads the shared counter fields when asked for its
 * value, so the report shows whatever the latest run has accumulated.
 */
package com.eviware.soapui.reporting.reports.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.model.util.ModelItemIconFactory;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.reports.common.AbstractMetricProvider;
import com.eviware.soapui.reporting.reports.common.MetricsSubReportFactory;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.Date;

public class ProjectResultMetricsSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "ProjectResultMetrics";

	public ProjectResultMetricsSubReportFactory()
	{
		super("Project Result Metrics", "Contains Metrics for the last run of the report", ID );
	}
	
	@Override
	public ProjectResultMetricsSubReport buildSubReport( ModelItemReport report )
	{
		// Only project-level reports get this sub report; for any other model item the factory
		// returns null.
		return report.getModelItem() instanceof WsdlProject ? new ProjectResultMetricsSubReport(( WsdlProject ) report.getModelItem() ) : null;
	}
	
	/**
	 * One instance acts as listener at three levels. The overloaded beforeRun and afterRun methods
	 * are told apart by their runner type, and only the project-level pair does any work.
	 */
	public static class ProjectResultMetricsSubReport extends MetricsSubReportFactory.MetricsSubReport<WsdlProject> implements ProjectRunListener, TestRunListener, TestSuiteRunListener
	{
		/**
		 * Epoch milliseconds and counters for the run. They stay zero until the first run, and
		 * beforeRun resets startTime and the counters at the start of each run.
		 */
		long startTime, endTime, testSuiteCount, testCaseCount, testStepCount, assertionCount, failedAssertionCount;
		int failedTestStepCount, failedTestCaseCount;
		
		public ProjectResultMetricsSubReport( WsdlProject project )
		{
			super( project, ID );
		
			// Registering here, and unregistering in release, keeps the counters following every
			// run of this project for as long as the report lives.
			project.addProjectRunListener( this );
			
			// Each provider is an anonymous inner class that reads the enclosing fields when its
			// value is asked for, not a snapshot taken here.
			addMetric( "Result Metrics", new AbstractMetricProvider( "Start Time", "wait.gif" )
			{
				@Override
				public String getMetricValue()
				{
					// Before any run, or after clear, startTime is 0, and this shows the epoch as
					// a local date.
					return new Date(startTime).toString();
				}
			});

			addMetric( "Result Metrics", new AbstractMetricProvider( "End Time", "wait.gif" )
			{
				@Override
				public String getMetricValue()
				{
					return new Date(endTime).toString();
				}
			});

			addMetric( "Result Metrics", new AbstractMetricProvider( "Time Taken", "wait.gif" )
			{
				@Override
				public String getMetricValue()
				{
					// Example: a start of 1000 and an end of 3500 give "2500 ms".
					return String.valueOf( endTime-startTime ) + " ms";
				}
			});

			addMetric( "Result Metrics", new AbstractMetricProvider( "TestSuite Count", ModelItemIconFactory.getIconPath( TestSuite.class ) )
			{
				@Override
				public String getMetricValue()
				{
					return String.valueOf( testSuiteCount );
				}
			});

			addMetric( "Result Metrics", new AbstractMetricProvider( "TestCase Count", ModelItemIconFactory.getIconPath( TestCase.class ) )
			{
				@Override
				public String getMetricValue()
				{
					return String.valueOf( testCaseCount );
				}
			});
			
			addMetric( "Result Metrics", new AbstractMetricProvider( "Failed TestCase Count", ModelItemIconFactory.getIconPath( TestCase.class ) )
			{
				@Override
				public String getMetricValue()
				{
					return String.valueOf( failedTestCaseCount );
				}
			});
			
			addMetric( "Result Metrics", new AbstractMetricProvider( "TestStep Count", ModelItemIconFactory.getIconPath( TestStep.class ) )
			{
				@Override
				public String getMetricValue()
				{
					return String.valueOf( testStepCount );
				}
			});
			
			addMetric( "Result Metrics", new AbstractMetricProvider( "Failed TestStep Count", ModelItemIconFactory.getIconPath( TestStep.class ) )
			{
				@Override
				public String getMetricValue()
				{
					return String.valueOf( failedTestStepCount );
				}
			});

			addMetric( "Result Metrics", new AbstractMetricProvider( "Assertion Count", ModelItemIconFactory.getIconPath( TestAssertion.class ) )
			{
				@Override
				public String getMetricValue()
				{
					return String.valueOf( assertionCount );
				}
			});

			addMetric( "Result Metrics", new AbstractMetricProvider( "Failed Assertion Count", ModelItemIconFactory.getIconPath( TestAssertion.class ) )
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
			super.clear();
			
			// Unlike beforeRun, clear also zeroes startTime and endTime, so the time metrics fall
			// back to the epoch and Time Taken shows 0 ms.
			startTime = endTime = testStepCount = testCaseCount = testSuiteCount = failedAssertionCount = assertionCount = 0;
			failedTestStepCount=failedTestCaseCount=0;
		}
		
		@Override
		public void afterRun( ProjectRunner runner, ProjectRunContext context )
		{
			// Only the project-level afterRun stamps the end; the suite and test case afterRun
			// overloads below do nothing.
			endTime = System.currentTimeMillis();
		}

		@Override
		public void afterTestSuite( ProjectRunner ownerProjectRunner, ProjectRunContext context, TestSuiteRunner testSuiteRunner )
		{
			// A suite is counted once its runner finishes. The listener added in beforeTestSuite
			// is removed here, so later runs of that suite no longer reach this report. The cast
			// assumes a WsdlTestSuite.
			testSuiteCount++;
			(( WsdlTestSuite )testSuiteRunner.getTestRunnable()).removeTestSuiteRunListener( this );
		}

		@Override
		public void beforeRun( ProjectRunner runner, ProjectRunContext context )
		{
			// The counters restart for each run, so the metrics describe only the latest run.
			testStepCount = testCaseCount = testSuiteCount = failedAssertionCount = assertionCount = 0;
			failedTestStepCount=failedTestCaseCount=0;
			startTime = System.currentTimeMillis();
		}

		/**
		 * Attaching to the suite here is what brings beforeTestCase and afterTestCase to this
		 * object; the cast throws ClassCastException for any other TestSuite implementation.
		 */
		@Override
		public void beforeTestSuite( ProjectRunner runner, ProjectRunContext context, TestSuite testSuite )
		{
			(( WsdlTestSuite )testSuite).addTestSuiteRunListener( this );
		}
		
		@Override
		public void release()
		{
			// Detach from the project before the superclass releases, so no further run events
			// update a released report.
			getModelItem().removeProjectRunListener( this );
			
			super.release();
		}
		
		@Override
		public void afterRun( TestSuiteRunner runner, TestSuiteRunContext context )
		{
		}

		@Override
		public void afterTestCase( TestSuiteRunner ownerTestSuiteRunner, TestSuiteRunContext context, TestCaseRunner testCaseRunner )
		{
			// Undoes the attachment made in beforeTestCase before counting the finished case.
			testCaseRunner.getTestCase().removeTestRunListener( this );
			testCaseCount++;
			// Only FAILED counts as a failure; any other final status is counted in testCaseCount
			// alone.
			if( testCaseRunner.getStatus() == TestRunner.Status.FAILED )
			{
				failedTestCaseCount++;
			}
		}

		@Override
		public void beforeRun( TestSuiteRunner runner, TestSuiteRunContext context )
		{
		}

		@Override
		public void beforeTestCase( TestSuiteRunner runner, TestSuiteRunContext context, TestCase testCase )
		{
			// Attaching here routes this test case's step results to afterStep.
			testCase.addTestRunListener( this );
		}

		@Override
		public void afterRun( TestCaseRunner runner, TestCaseRunContext context )
		{
		}

		@Override
		public void afterStep( TestCaseRunner runner, TestCaseRunContext context, TestStepResult result )
		{
			// Counting is per result, so a step that runs twice in one test case counts twice.
			testStepCount++;
			if( result.getStatus() == TestStepResult.TestStepStatus.FAILED )
			{
				failedTestStepCount++;
			}
			
			// Assertion totals come from the step's assertions as they stand after it ran. For a
			// step with 3 assertions, of which 1 has FAILED status, assertionCount grows by 3 and
			// failedAssertionCount by 1. Steps that are not Assertable add nothing.
			if( result.getTestStep() instanceof Assertable )
			{
				Assertable testStep = ( Assertable )result.getTestStep();
				assertionCount += testStep.getAssertionCount();
				for( TestAssertion assertion : testStep.getAssertionList() )
				{
					if( assertion.getStatus() == Assertable.AssertionStatus.FAILED )
					{
						failedAssertionCount ++;
					}
				}
			}
		}

		/**
		 * Required by TestRunListener. Nothing is needed before a step runs, since everything is
		 * read from its result in afterStep.
		 */
		@Override
		public void beforeRun( TestCaseRunner runner, TestCaseRunContext context )
		{
		}

		@Override
		public void beforeStep( TestCaseRunner runner, TestCaseRunContext context )
		{
		}

		@Override
		public void beforeStep( TestCaseRunner runner, TestCaseRunContext context, TestStep step )
		{
		}
	}

}
