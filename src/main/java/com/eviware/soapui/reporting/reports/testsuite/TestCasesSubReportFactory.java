/*
 * Supplies the test-suite report with a sub-report that lists the suite's test cases. The factory
 * registers under ID for ReportTypeConfig.TESTSUITE, and buildSubReport wraps a TestSuite model
 * item in a TestCasesSubReport. That sub-report builds a bean collection over the suite's test
 * case list and returns the same data source as its table model for export.
 */
package com.eviware.soapui.reporting.reports.testsuite;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRDataSource;

public class TestCasesSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "TestSuiteTestCases";

	public TestCasesSubReportFactory()
	{
		super( "Test Cases", "Contains TestCases in TestSuite", ID, ReportTypeConfig.TESTSUITE );
	}

	public SubReport buildSubReport( ModelItemReport report )
	{
		// Any other kind of model item yields null, so callers must cope with getting no
		// sub-report.
		if( report.getModelItem() instanceof TestSuite )
			return new TestCasesSubReport( ( TestSuite )report.getModelItem() );
		else
			return null;
	}

	public static class TestCasesSubReport extends AbstractExportableJasperSubReport<TestSuite>
	{
		public TestCasesSubReport( TestSuite testSuite )
		{
			super( testSuite, ID, false );
		}

		public JRDataSource buildDataSource( TestSuite modelItem )
		{
			return new ExportableJRBeanCollectionDataSource<TestCase>( modelItem.getTestCaseList(),
					TestCase.class, "testSuite", "testCase" );
		}

		public TableModel getTableModelForExport()
		{
			// The cast works only if the data source held by the base class implements TableModel,
			// as the exportable collection built above is expected to.
			return ( TableModel )getJRDataSource();
		}

		public boolean hasContentForExport()
		{
			// An empty suite reports no content to export, even though the data source can still
			// be built.
			return getModelItem().getTestCaseCount() > 0;
		}

	}
}
