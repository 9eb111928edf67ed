/*
 * Supplies the "Test Steps" sub-report for TestCase reports. buildSubReport wraps the test case's
 * step list in an exportable Jasper data source.
 */
package com.eviware.soapui.reporting.reports.testcase;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import net.sf.jasperreports.engine.JRDataSource;

public class TestStepsSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "TestCaseTestSteps";

	public TestStepsSubReportFactory()
	{
		super( "Test Steps", "Contains Test Steps in TestCase", ID, ReportTypeConfig.TESTCASE );
	}

	public SubReport buildSubReport( ModelItemReport report )
	{
		// Returns null for a model item that is not a TestCase.
		if( report.getModelItem() instanceof TestCase )
			return new TestStepsSubReport( ( TestCase )report.getModelItem() );
		else
			return null;
	}

	public static class TestStepsSubReport extends AbstractExportableJasperSubReport<TestCase>
	{
		public TestStepsSubReport( TestCase tc )
		{
			super( tc, ID, false );
		}

		@Override
		public JRDataSource buildDataSource( TestCase wsdlModelItem )
		{
			// TestStep is the bean type, and "testCase" and "testStep" are passed on to the
			// exportable data source unchanged.
			return new ExportableJRBeanCollectionDataSource<TestStep>( wsdlModelItem.getTestStepList(), TestStep.class,
					"testCase", "testStep" );
		}
	}
}
