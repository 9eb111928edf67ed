/*
 * Builds the report for a Pro test case. The base class first makes the registered sub-reports,
 * then the constructor fills the metrics with overview names, the description and counts of steps,
 * assertions and load tests. At generation the assertion count is refreshed and the test case's
 * report script runs with the given values; any exception from either is logged, not thrown.
 * Report parameters come from the test case itself.
 */
package com.eviware.soapui.reporting.reports.testcase;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.util.ModelItemIconFactory;
import com.eviware.soapui.reporting.reports.support.MetricsSupport;
import com.eviware.soapui.reporting.support.AbstractModelItemReport;
import com.eviware.soapui.support.types.StringToObjectMap;

public class WsdlTestCaseReport extends AbstractModelItemReport<WsdlTestCasePro>
{
	public WsdlTestCaseReport( WsdlTestCasePro modelItem )
	{
		// true makes the base class build every registered sub-report before the metrics below are
		// added, so addMetric reuses a metrics sub-report made there rather than creating a second
		// one.
		super( modelItem, true, ReportTypeConfig.TESTCASE );

		// These overview values are taken once, when the report is built. Only the assertion count
		// is refreshed in onGenerate.
		addMetric( "Overview", "Project", modelItem.getTestSuite().getProject().getName(), ModelItemIconFactory
				.getIconPath( Project.class ) );

		addMetric( "Overview", "TestSuite", modelItem.getTestSuite().getName(), ModelItemIconFactory
				.getIconPath( TestSuite.class ) );

		addMetric( "Overview", "TestCase name", modelItem.getName(), ModelItemIconFactory.getIconPath( TestCase.class ) );

		addMetric( "Overview", "Description", modelItem.getDescription(), null );

		// Metrics without a group go through the int overloads, which store the count as a string,
		// so 4 steps become "4".
		addMetric( "Number of TestSteps", getModelItem().getTestStepCount(), ModelItemIconFactory.getIconPath( TestStep.class ) );

		addMetric( "Number of Assertions", MetricsSupport.getAssertionCount( getModelItem().getTestStepList() ), ModelItemIconFactory
				.getIconPath( TestAssertion.class ) );

		addMetric( "Number of LoadTests", getModelItem().getLoadTestCount(), ModelItemIconFactory.getIconPath( LoadTest.class ) );
	}

	public String getTestSuiteName()
	{
		return getModelItem().getTestSuite().getName();
	}

	public String getProjectName()
	{
		return getModelItem().getTestSuite().getProject().getName();
	}

	@Override
	public void onGenerate( StringToObjectMap values )
	{
		try
		{
			// Assertions can change between construction and generation, so the count is
			// recomputed here. It is updated before the script runs, so the script sees the
			// current value.
			updateMetric( "Number of Assertions", MetricsSupport.getAssertionCount( getModelItem().getTestStepList() ),
					ModelItemIconFactory.getIconPath( TestAssertion.class ) );

			getModelItem().runReportScript( this, values );
		}
		catch( Exception e )
		{
			// Logging instead of rethrowing lets report generation go on when the count or the
			// script fails.
			SoapUI.logError( e );
		}
	}

	@Override
	public TestPropertyHolder getModelItemReportParameters()
	{
		return getModelItem().getReportParameters();
	}
}
