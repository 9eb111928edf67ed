/*
 * Collects the failed steps of the latest project run and serves them as an exportable Jasper data
 * source. The nested report registers as a project run listener when it is built. Before each test
 * suite it adds itself as a suite listener, and before each test case as a test case listener,
 * then removes each one after that suite or case finishes. Every step result with FAILED status is
 * wrapped and appended to one list, which beforeRun empties and buildDataSource reads.
 */
package com.eviware.soapui.reporting.reports.project;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;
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

public class ProjectFailedTestStepsSubReportFactory extends AbstractSubReportFactory {
	public static final String ID = "ProjectFailedTestSteps";

	public ProjectFailedTestStepsSubReportFactory() {
		super("Failed TestSteps", "Contains details on failed TestSteps for last run of a Project", ID, ReportTypeConfig.PROJECT);
	}
	
	public SubReport buildSubReport( ModelItemReport report ) {
		if( report.getModelItem() instanceof WsdlProject )
			return new ProjectFailedTestStepsSubReport((WsdlProject) report.getModelItem());
		
		return null;
	}

	public static class ProjectFailedTestStepsSubReport  
		extends AbstractExportableJasperSubReport<WsdlProject>
		implements ProjectRunListener, TestRunListener, TestSuiteRunListener {
		
		/**
		 * Filled by the step callbacks and read by buildDataSource, so it holds results from the
		 * current or most recent project run only.
		 */
		private List<FailedTestStepResultWrapper> failedTestSteps = new ArrayList<FailedTestStepResultWrapper>();
		
		public ProjectFailedTestStepsSubReport(WsdlProject project) {
			super( project, ID, false );
			// Without this registration none of the suite, case or step callbacks would fire,
			// because those listeners are only added from beforeTestSuite and beforeTestCase.
			project.addProjectRunListener( this );
		}

		@Override
		public JRDataSource buildDataSource( WsdlProject modelItem )
		{
			return new ExportableJRBeanCollectionDataSource<FailedTestStepResultWrapper>( failedTestSteps, 
					FailedTestStepResultWrapper.class, "errors", "error" );
		}

		public void afterRun( ProjectRunner projectRunner, ProjectRunContext context ) {
		}

		public void afterTestSuite( ProjectRunner projectRunner, ProjectRunContext context, TestSuiteRunner testRunner )
		{
			// Pairs with the add in beforeTestSuite, so the report listens to a suite only while
			// that suite runs under a project run.
			testRunner.getTestSuite().removeTestSuiteRunListener( this );
		}

		public void beforeRun( ProjectRunner projectRunner, ProjectRunContext context ) {
			// Resets inherited report state and then drops the previous run's failures, so each
			// project run starts from an empty list.
			clear();
			failedTestSteps.clear();
		}

		public void beforeTestSuite( ProjectRunner projectRunner, ProjectRunContext context, TestSuite testSuite )
		{
			testSuite.addTestSuiteRunListener( this );
		}

		@Override
		public void release()
		{
			// Unhooks from the project before the inherited release, so a discarded report stops
			// collecting.
			getModelItem().removeProjectRunListener( this );
			super.release();
		}
		
		public void afterRun( TestCaseRunner testRunner, TestCaseRunContext runContext ) {
		}

		public void afterStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result ) {
			// Only FAILED results are kept and any other status is ignored. A step that fails
			// several times in one run adds one entry per failed result.
			if( result.getStatus() == TestStepResult.TestStepStatus.FAILED )
				failedTestSteps.add( new FailedTestStepResultWrapper( result ));
		}

		public void beforeRun( TestCaseRunner testRunner, TestCaseRunContext runContext ) {
		}

		public void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext ) {
		}

		public void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep )
		{
		}

		public void afterRun( TestSuiteRunner testRunner, TestSuiteRunContext runContext ) {
		}

		public void afterTestCase( TestSuiteRunner testRunner, TestSuiteRunContext runContext,	TestCaseRunner testCaseRunner )
		{
			// Mirrors the add in beforeTestCase, so step events are recorded only while the case
			// runs as part of a project run.
			testCaseRunner.getTestCase().removeTestRunListener( this );
		}

		public void beforeRun( TestSuiteRunner testRunner, TestSuiteRunContext runContext ) {
		}

		public void beforeTestCase( TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCase testCase )
		{
			testCase.addTestRunListener( this );
		}
		
	}
}
