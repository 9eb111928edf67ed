/*
 * Adds a coverage sub-report for one test case, but only to reports on WsdlTestCasePro items. The
 * sub-report's model item is the owning project, found through the test case's suite. The test
 * case is kept in a field, so buildDataSource looks up coverage by project name and narrows it to
 * that test case with CoverageReportBuilder.
 */
package com.eviware.soapui.reporting.reports.coverage;

import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.report.CoverageReportBuilder;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import net.sf.jasperreports.engine.JRDataSource;

public class TestCaseCoverageSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "TestCaseCoverage";

    public TestCaseCoverageSubReportFactory()
    {
        super("TestCase Coverage", "Contains TestCase Coverage Data", ID);
    }

	@Override
	public SubReport buildSubReport(ModelItemReport report)
	{
		if( report.getModelItem() instanceof WsdlTestCasePro)
		{
            // The project is reached through test case, then suite, then project, because coverage
            // is registered per project and not per test case.
            Project p = ((TestCase)report.getModelItem()).getTestSuite().getProject();
			return new TestCaseCoverageSubReport(p, (TestCase)report.getModelItem());
		}
		// Any other model item gets no test case coverage sub-report.
		return null;
	}

	public static class TestCaseCoverageSubReport extends AbstractExportableJasperSubReport<Project>
	{
        /**
         * Only this field ties the project-level lookup to a single test case.
         */
        private TestCase testCase;

		public TestCaseCoverageSubReport(Project project, TestCase tc)
		{
			super( project, ID, false);
            this.testCase = tc;
		}

		@Override
		public JRDataSource buildDataSource(Project project)
		{
            // The key is the project name, which matches how the project and test suite coverage
            // sub-reports look up their data.
            ProjectCoverage projectCoverage = ProjectCoverageRegistry.getProjectCoverage(project.getName());
            if (projectCoverage == null)
            {
                // Without registered coverage for the project, no data source is returned, even
                // though a test case is set.
                return null;
            }
            else
            {
                CoverageReportBuilder coverageReportBuilder = new CoverageReportBuilder(projectCoverage);
                // The project's coverage data is filtered down to the stored test case.
                return coverageReportBuilder.getTestCaseCoverageData(testCase);
            }

		}


	}
}
