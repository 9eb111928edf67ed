/*
 * Builds the report for a WSDL test suite. The constructor records static overview metrics:
 * project and suite name, description, one summary line per test case, and totals computed by
 * TestSuiteMetrics. These values are captured when the report is constructed. onGenerate hands
 * report generation to the suite's report script with the given parameters.
 * getModelItemReportParameters supplies the suite's own report parameters.
 */
package com.eviware.soapui.reporting.reports.testsuite;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlTestSuitePro;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.TestSuiteMetrics;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.util.ModelItemIconFactory;
import com.eviware.soapui.reporting.support.AbstractModelItemReport;
import com.eviware.soapui.support.types.StringToObjectMap;

public class WsdlTestSuiteReport extends AbstractModelItemReport<WsdlTestSuitePro>
{
	public WsdlTestSuiteReport( WsdlTestSuitePro testSuite )
	{
		super( testSuite, true, ReportTypeConfig.TESTSUITE );
	
		// Totals for cases, steps, assertions and load tests come from this helper once; later
		// edits to the suite are not reflected in this report instance.
		TestSuiteMetrics tsm = new TestSuiteMetrics( testSuite );
		
		addMetric( "Overview", "Project", testSuite.getProject().getName(), ModelItemIconFactory.getIconPath( Project.class ));
		addMetric( "Overview", "TestSuite name", testSuite.getName(), ModelItemIconFactory.getIconPath( TestSuite.class ));
		addMetric( "Overview", "Description", testSuite.getDescription(), null );
		
		// Adds one entry per test case, in the suite's list order, pairing its name with its
		// description.
		for( TestCase testCase : testSuite.getTestCaseList() )
			addMetric( "TestCase Summary", testCase.getName(), testCase.getDescription(), "testCase.gif" );
		
		addMetric( "Number of TestCases", tsm.getTestCaseCount(), ModelItemIconFactory.getIconPath( TestCase.class ));
		addMetric( "Number of TestSteps", tsm.getTestStepCount(), ModelItemIconFactory.getIconPath( TestStep.class ));
		addMetric( "Number of Assertions", tsm.getAssertionCount(), ModelItemIconFactory.getIconPath( TestAssertion.class ));
		addMetric( "Number of LoadTests", tsm.getLoadTestCount(), ModelItemIconFactory.getIconPath( LoadTest.class ));
	}
	
	public String getProjectName()
	{
		return this.getModelItem().getProject().getName();
	}

	@Override
	public void release()
	{
		super.release();
	}

	@Override
	public void onGenerate( StringToObjectMap parameters )
	{
		try
		{
			// The suite's script receives this report and the generation parameters, so the script
			// can adjust the report before output.
			getModelItem().runReportScript(  this, parameters );
		}
		catch( Exception e )
		{
			// Script failures are logged instead of rethrown, so a failing script does not stop
			// report generation.
			SoapUI.logError( e );
		}
	}

	@Override
	public TestPropertyHolder getModelItemReportParameters()
	{
		return getModelItem().getReportParameters();
	}
}
