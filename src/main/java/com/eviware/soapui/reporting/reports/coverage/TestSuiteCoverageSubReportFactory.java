/*
 * Adds a coverage sub-report for one test suite, but only to reports on WsdlTestSuitePro items.
 * The sub-report's model item is the suite's project, and the suite is kept in a field.
 * buildDataSource finds the project's coverage by name in ProjectCoverageRegistry and asks a
 * CoverageReportBuilder for that suite's rows, returning null when no coverage is registered.
 */
package com.eviware.soapui.reporting.reports.coverage;

import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.report.CoverageReportBuilder;
import com.eviware.soapui.impl.wsdl.WsdlTestSuitePro;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import net.sf.jasperreports.engine.JRDataSource;

public class TestSuiteCoverageSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "TestSuiteCoverage";
    public TestSuiteCoverageSubReportFactory()
    {
        super("TestSuite Coverage", "Contains TestSuite Coverage Data", ID);
    }

	@Override
	public SubReport buildSubReport(ModelItemReport report)
	{
		if( report.getModelItem() instanceof WsdlTestSuitePro)
		{
            // The project is taken from the suite because coverage is stored per project, under
            // the project's name.
            Project p = ((TestSuite)report.getModelItem()).getProject();
			return new TestSuiteCoverageSubReport(p, (TestSuite)report.getModelItem());
		}
		// Any other model item gets no test suite coverage sub-report.
		return null;
	}

	public static class TestSuiteCoverageSubReport extends AbstractExportableJasperSubReport<Project>
	{
        /**
         * This field narrows the project-wide coverage lookup to one suite.
         */
        private TestSuite testSuite;

		public TestSuiteCoverageSubReport(Project project, TestSuite ts)
		{
			super( project, ID, false);
            this.testSuite = ts;
		}

		@Override
		public JRDataSource buildDataSource(Project project)
		{
            // Looked up by project name, in the same way as in the project and test case coverage
            // sub-reports.
            ProjectCoverage projectCoverage = ProjectCoverageRegistry.getProjectCoverage(project.getName());
            if (projectCoverage == null)
            {
                // With no coverage recorded for the project, the result is null, not an empty data
                // source.
                return null;
            }
            else
            {
                CoverageReportBuilder coverageReportBuilder = new CoverageReportBuilder(projectCoverage);
                // The project's coverage data is narrowed to the stored test suite.
                return coverageReportBuilder.getTestSuiteCoverageData(testSuite);
            }

		}
	}
}
