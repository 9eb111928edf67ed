/*
 * Provides a test case sub-report that lists the test case's load tests. It keeps no state and
 * registers no listener. buildDataSource reads the load test list from the test case each time it
 * is called, so the report reflects the test case as it is at that moment.
 */
package com.eviware.soapui.reporting.reports.testcase;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import net.sf.jasperreports.engine.JRDataSource;

public class LoadTestsSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "TestCaseLoadTests";

	public LoadTestsSubReportFactory()
	{
		super( "Load Tests", "Contains Load Tests in TestCase", ID, ReportTypeConfig.TESTCASE );
	}

	public SubReport buildSubReport( ModelItemReport report )
	{
		// Only TestCase items get this sub-report; any other model item yields null.
		return report.getModelItem() instanceof TestCase ? new LoadTestsSubReport( ( TestCase )report.getModelItem() )
				: null;
	}

	public static class LoadTestsSubReport extends AbstractExportableJasperSubReport<TestCase>
	{
		public LoadTestsSubReport( TestCase tc )
		{
			super( tc, ID, false );
		}

		@Override
		public JRDataSource buildDataSource( TestCase tc )
		{
			// The collection name comes from getNameInReport, and each entry is exported as
			// "loadTest".
			return new ExportableJRBeanCollectionDataSource<LoadTest>( tc.getLoadTestList(), LoadTest.class,
					getNameInReport(), "loadTest" );
		}
	}
}
