/*
 * Adds a coverage sub-report to reports on WsdlProjectPro items. When the data is built, the
 * project's coverage is looked up by project name in ProjectCoverageRegistry and handed to a
 * CoverageReportBuilder, which produces the Jasper data source. If no coverage is registered under
 * that name, the data source is null.
 */
package com.eviware.soapui.reporting.reports.coverage;

import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.report.CoverageReportBuilder;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import net.sf.jasperreports.engine.JRDataSource;

public class ProjectCoverageSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "ProjectCoverage";
    public ProjectCoverageSubReportFactory()
    {
        super("ProjectCoverage", "Contains Project Coverage Data", ID);
    }

	@Override
	public SubReport buildSubReport(ModelItemReport report)
	{
		if( report.getModelItem() instanceof WsdlProjectPro)
		{
			// The project is stored as a plain Project; the Pro type only decides whether the
			// sub-report is created at all.
			return new ProjectCoverageSubReport((WsdlProjectPro) report.getModelItem());
		}
		// Returning null leaves this sub-report out for any other model item.
		return null;
	}

	public static class ProjectCoverageSubReport extends AbstractExportableJasperSubReport<Project>
	{
		public ProjectCoverageSubReport(Project project)
		{
			super( project, ID, false);
		}

		@Override
		public JRDataSource buildDataSource(Project project)
		{
            // The lookup is by name, so two projects with the same name would resolve to the same
            // coverage entry.
            ProjectCoverage projectCoverage = ProjectCoverageRegistry.getProjectCoverage(project.getName());
            if (projectCoverage == null)
            {
                // No coverage has been recorded for this project, so no data source is returned
                // and callers must handle null.
                return null;
            }
            else
            {
                CoverageReportBuilder coverageReportBuilder = new CoverageReportBuilder(projectCoverage);
                return coverageReportBuilder.getProjectCoverageData();
            }

		}
	}
}
