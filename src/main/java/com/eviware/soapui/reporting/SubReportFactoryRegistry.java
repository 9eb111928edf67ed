/*
 * Holds the static, ordered list of sub-report factories used to build the sections of a report.
 * The list starts with the built-in factories, then those already in the global factory registry.
 * A listener then keeps it in step as that registry adds or removes SubReportFactory instances.
 * Callers filter factories by report level, look one up by name, or ask every factory in list
 * order to build sub-reports for a model item report. The list order therefore fixes both which
 * factory wins a name lookup and the order of the sub-reports.
 */
package com.eviware.soapui.reporting;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.reporting.reports.common.MetricsSubReportFactory;
import com.eviware.soapui.reporting.reports.common.ModelItemPropertiesSubReportFactory;
import com.eviware.soapui.reporting.reports.common.ReportPropertiesSubReportFactory;
import com.eviware.soapui.reporting.reports.common.TestPropertiesSubReportFactory;
import com.eviware.soapui.reporting.reports.coverage.ProjectCoverageSubReportFactory;
import com.eviware.soapui.reporting.reports.coverage.TestCaseCoverageSubReportFactory;
import com.eviware.soapui.reporting.reports.coverage.TestSuiteCoverageSubReportFactory;
import com.eviware.soapui.reporting.reports.loadtest.LoadTestDataSinkSubReportFactory;
import com.eviware.soapui.reporting.reports.loadtest.LoadTestFailedTestStepsSubReportFactory;
import com.eviware.soapui.reporting.reports.loadtest.LoadTestLogSubReportFactory;
import com.eviware.soapui.reporting.reports.loadtest.LoadTestStatisticsHistorySubreportFactory;
import com.eviware.soapui.reporting.reports.loadtest.LoadTestStatisticsSubReportFactory;
import com.eviware.soapui.reporting.reports.loadtest.LoadTestTestStepDiagramSubreportFactory;
import com.eviware.soapui.reporting.reports.project.MockServicesSubReportFactory;
import com.eviware.soapui.reporting.reports.project.ProjectFailedTestStepsSubReportFactory;
import com.eviware.soapui.reporting.reports.project.ProjectJUnitSubReportFactory;
import com.eviware.soapui.reporting.reports.project.ProjectRequirementsSubReportFactory;
import com.eviware.soapui.reporting.reports.project.ProjectResultMetricsSubReportFactory;
import com.eviware.soapui.reporting.reports.project.ProjectTestSuiteResultsSubReportFactory;
import com.eviware.soapui.reporting.reports.project.RestMockServicesSubReportFactory;
import com.eviware.soapui.reporting.reports.project.TestSuitesSubReportFactory;
import com.eviware.soapui.reporting.reports.security.SecurityScanResultsSubReportFactory;
import com.eviware.soapui.reporting.reports.security.SecurityTestResultSubReportFactory;
import com.eviware.soapui.reporting.reports.security.SecurityTestStepOverviewSubReportFactory;
import com.eviware.soapui.reporting.reports.security.SecurityTestStepScansListSubReportFactory;
import com.eviware.soapui.reporting.reports.security.SecurityTestStepSubReportFactory;
import com.eviware.soapui.reporting.reports.testcase.FailedTestStepsSubReportFactory;
import com.eviware.soapui.reporting.reports.testcase.TestCaseDataSinkSubReportFactory;
import com.eviware.soapui.reporting.reports.testcase.TestCaseJUnitSubReportFactory;
import com.eviware.soapui.reporting.reports.testcase.TestCaseRequirementsSubReportFactory;
import com.eviware.soapui.reporting.reports.testcase.TestCaseResultSubReportFactory;
import com.eviware.soapui.reporting.reports.testcase.TestStepResultsSubReportFactory;
import com.eviware.soapui.reporting.reports.testcase.TestStepsSubReportFactory;
import com.eviware.soapui.reporting.reports.testsuite.TestCasesSubReportFactory;
import com.eviware.soapui.reporting.reports.testsuite.TestSuiteFailedTestStepsSubReportFactory;
import com.eviware.soapui.reporting.reports.testsuite.TestSuiteJUnitSubReportFactory;
import com.eviware.soapui.reporting.reports.testsuite.TestSuiteRequirementSubReportFactory;
import com.eviware.soapui.reporting.reports.testsuite.TestSuiteResultSubReportFactory;
import com.eviware.soapui.reporting.reports.testsuite.TestSuiteTestCaseResultsSubReportFactory;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistryListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class SubReportFactoryRegistry
{
	/**
	 * Shared by all static methods and the registry listener. Order matters because getFactory
	 * returns the first match and createSubReports follows the list order.
	 */
	private static List<SubReportFactory> factories = new ArrayList<SubReportFactory>();

	/**
	 * The order of the additions below is the order in which createSubReports asks these factories
	 * for sub-reports.
	 */
	static
	{
		factories.add( new ModelItemPropertiesSubReportFactory() );
		factories.add( new TestPropertiesSubReportFactory() );
		factories.add( new MetricsSubReportFactory() );
		factories.add( new ReportPropertiesSubReportFactory() );
		factories.add( new TestStepsSubReportFactory() );
		factories.add( new TestCaseRequirementsSubReportFactory() );
		factories.add( new TestStepResultsSubReportFactory() );
		factories.add( new FailedTestStepsSubReportFactory() );
		factories.add( new TestCaseJUnitSubReportFactory() );
		factories.add( new TestCaseResultSubReportFactory() );
		factories.add( new TestCaseDataSinkSubReportFactory() );
		factories.add( new TestCaseCoverageSubReportFactory() );

		factories.add( new TestCasesSubReportFactory() );
		factories.add( new TestSuiteJUnitSubReportFactory() );
		factories.add( new TestSuiteTestCaseResultsSubReportFactory() );
		factories.add( new TestSuiteResultSubReportFactory() );
		factories.add( new TestSuiteFailedTestStepsSubReportFactory() );
		factories.add( new TestSuiteCoverageSubReportFactory() );
		factories.add( new TestSuiteRequirementSubReportFactory() );

		factories.add( new TestSuitesSubReportFactory() );
		factories.add( new ProjectTestSuiteResultsSubReportFactory() );
		factories.add( new MockServicesSubReportFactory() );
		factories.add( new RestMockServicesSubReportFactory() );
		factories.add( new ProjectRequirementsSubReportFactory() );
		factories.add( new ProjectJUnitSubReportFactory() );
		factories.add( new ProjectResultMetricsSubReportFactory() );
		factories.add( new ProjectCoverageSubReportFactory() );
		factories.add( new ProjectFailedTestStepsSubReportFactory() );

		factories.add( new LoadTestStatisticsSubReportFactory() );
		factories.add( new LoadTestLogSubReportFactory() );
		factories.add( new LoadTestTestStepDiagramSubreportFactory() );
		factories.add( new LoadTestStatisticsHistorySubreportFactory() );
		factories.add( new LoadTestFailedTestStepsSubReportFactory() );
		factories.add( new LoadTestDataSinkSubReportFactory() );

		factories.add( new SecurityTestStepSubReportFactory() );
		factories.add( new SecurityTestResultSubReportFactory() );
		factories.add( new SecurityTestStepScansListSubReportFactory() );
		factories.add( new SecurityTestStepOverviewSubReportFactory() );
		factories.add( new SecurityScanResultsSubReportFactory() );

		// factories registered in the global factory registry
		for( SubReportFactory subReportFactory : SoapUI.getFactoryRegistry().getFactories( SubReportFactory.class ) )
		{
			factories.add( subReportFactory );
		}

		// Registering the listener after copying the current factories means factories registered
		// later are appended too; without it they would never reach this list. Removal uses equals
		// and drops only the first matching entry.
		SoapUI.getFactoryRegistry().addFactoryRegistryListener( new SoapUIFactoryRegistryListener()
		{
			public final void factoryAdded( Class<?> key, Object factory )
			{
				// Other factory types passing through the global registry are ignored.
				if( factory instanceof SubReportFactory )
					factories.add( ( SubReportFactory )factory );
			}

			public final void factoryRemoved( Class<?> key, Object factory )
			{
				if( factory instanceof SubReportFactory )
					factories.remove( ( SubReportFactory )factory );
			}
		} );
	}

	/**
	 * COMMON returns every factory unfiltered. Otherwise a factory is kept only if its getLevels
	 * array contains the level, and a null level keeps all of them. The returned array is a fresh
	 * copy, so changing it does not alter the registry.
	 */
	public static SubReportFactory[] getFactories( ReportTypeConfig.Enum level )
	{
		if( ReportTypeConfig.COMMON.equals( level ) )
		{
			return factories.toArray( new SubReportFactory[factories.size()] );
		}

		List<SubReportFactory> result = new ArrayList<SubReportFactory>();

		for( SubReportFactory factory : factories )
		{
			// contains compares with equals. A factory that lists the level twice is still added
			// once, because each factory is tested only once.
			if( level == null || Arrays.asList( factory.getLevels() ).contains( level ) )
			{
				result.add( factory );
			}
		}

		return result.toArray( new SubReportFactory[result.size()] );
	}

	/**
	 * Every factory is asked in list order, and its sub-reports are appended in the order it
	 * returned them. Factories returning null contribute nothing, so the result may be empty but
	 * is never null; a new list is built on each call.
	 */
	public static Collection<SubReport> createSubReports( ModelItemReport modelItemReport )
	{
		List<SubReport> result = new ArrayList<SubReport>();

		for( SubReportFactory factory : factories )
		{
			SubReport[] subReports = factory.buildSubReports( modelItemReport );

			if( subReports != null )
			{
				result.addAll( Arrays.asList( subReports ) );
			}
		}

		return result;
	}

	/**
	 * Linear search that returns the first factory whose name equals the argument, or null when
	 * none does. Because built-ins come first, a later factory with a duplicate name is never
	 * returned here.
	 */
	public static SubReportFactory getFactory( String name )
	{
		for( SubReportFactory factory : factories )
		{
			if( factory.getName().equals( name ) )
			{
				return factory;
			}
		}

		return null;
	}

	/**
	 * Removes the first entry equal to the argument and does nothing if it is absent. Unlike the
	 * listener path, it does not touch the global factory registry.
	 */
	public static void removeFactory( SubReportFactory factory )
	{
		factories.remove( factory );
	}
}
