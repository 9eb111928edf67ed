/*
 * Builds a project sub report that lists, for the last project run, one row per test suite
 * together with that suite's per-test-case results. The sub report listens to project runs.
 * beforeRun clears old data, beforeTestSuite creates a nested TestSuiteTestCaseResultsSubReport
 * for the suite, and afterTestSuite pairs that nested report with the suite runner in the results
 * list. buildDataSource hands that list to JasperReports, and RequirementWrapper reads it back
 * through getResults.
 */
package com.eviware.soapui.reporting.reports.project;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestRunnable;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.testsuite.TestSuiteTestCaseResultsSubReportFactory.TestSuiteTestCaseResultsSubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

public class ProjectTestSuiteResultsSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "ProjectTestSuiteResults";
	
	public ProjectTestSuiteResultsSubReportFactory()
	{
		super( "TestSuite Results", "Contains TestSuite Results for last run of a Project", ID, ReportTypeConfig.PROJECT );
	}
	
	@Override
	public SubReport buildSubReport( ModelItemReport report )
	{
		// Only built for projects; other model items get null.
		return report.getModelItem() instanceof WsdlProject ? new ProjectTestSuiteResultsSubReport(( WsdlProject ) report.getModelItem() ) : null;
	}
	
	public static class ProjectTestSuiteResultsSubReport extends AbstractExportableJasperSubReport<WsdlProject> implements ProjectRunListener
	{
		private List<TestSuiteRunnerResultWrapper> results = new ArrayList<TestSuiteRunnerResultWrapper>();
		/**
		 * Keyed by the suite passed to beforeTestSuite and looked up through the runner's test
		 * runnable in afterTestSuite. A suite with no entry is wrapped with a null nested report.
		 */
		private Map<TestRunnable, TestSuiteTestCaseResultsSubReport> testRunnerResults = new HashMap<TestRunnable, TestSuiteTestCaseResultsSubReport>();

		public ProjectTestSuiteResultsSubReport( WsdlProject project )
		{
			super( project, ID, false );
			
			project.addProjectRunListener( this );
		}
		
		@Override
		public JRDataSource buildDataSource( WsdlProject project )
		{
			return new ExportableJRBeanCollectionDataSource<TestSuiteRunnerResultWrapper>( results, TestSuiteRunnerResultWrapper.class, "testSuiteResults", "testSuite" )
			{
				@Override
				public ExportableJRBeanCollectionDataSource<TestSuiteRunnerResultWrapper> cloneDataSource()
				{
					// Each wrapper holds a nested data source of test case rows. Rewinding all of
					// them before the clone lets those rows be read again from the first one when
					// the report is filled anew.
					for( TestSuiteRunnerResultWrapper wrapper : ProjectTestSuiteResultsSubReport.this.results )
					{
						wrapper.getTestRunnerResults().rewind();
					}
					
					return super.cloneDataSource();
				}
			};
		}
		
		public List<TestSuiteRunnerResultWrapper> getResults()
		{
			// Returns the live list, not a copy; RequirementWrapper scans it to find the status
			// each linked test case got.
			return results;
		}
		
		public Map<TestRunnable, TestSuiteTestCaseResultsSubReport> getTestRunnerResults()
		{
			return testRunnerResults;
		}
		
		@Override
		public String getReportClassName()
		{
			return ExportableJRBeanCollectionDataSource.class.getName();
		}

		@Override
		public void clear()
		{
			super.clear();
			
			results.clear();
			// Each nested report was created by this report in beforeTestSuite, so it is released
			// here before the map drops it.
			for( TestSuiteTestCaseResultsSubReport sub : testRunnerResults.values() )
			{
				sub.release();
			}
			testRunnerResults.clear();
		}
		
		@Override
		public void release()
		{
			// Releases the nested reports, then stops listening to the project, then lets the
			// superclass release its own state.
			clear();
			getModelItem().removeProjectRunListener( this );
			super.release();
		}

		@Override
		public void afterRun( ProjectRunner runner, ProjectRunContext context )
		{
		}

		@Override
		public void afterTestSuite( ProjectRunner runner, ProjectRunContext context, TestSuiteRunner testSuiteResult )
		{
			TestSuiteTestCaseResultsSubReport report = testRunnerResults.get( testSuiteResult.getTestRunnable() );
			results.add( new TestSuiteRunnerResultWrapper( testSuiteResult, report ));
		}

		@Override
		public void beforeRun( ProjectRunner runner, ProjectRunContext context )
		{
			// Each project run starts from empty results, so the report reflects only the latest
			// run.
			clear();
		}

		@Override
		public void beforeTestSuite( ProjectRunner runner, ProjectRunContext context, TestSuite testSuite )
		{
			// The suite object becomes the key that afterTestSuite finds again through its runner.
			testRunnerResults.put( testSuite, new TestSuiteTestCaseResultsSubReport( testSuite ));
		}
	}

}
