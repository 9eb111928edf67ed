/*
 * Builds a project sub-report that lists each requirement of a WsdlProjectPro. Each requirement is
 * wrapped together with the test suite results sub-report of the same enclosing report. The whole
 * ModelItemReport is kept, so that sibling sub-report can be looked up by name when the data
 * source is built.
 */
package com.eviware.soapui.reporting.reports.project;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.project.WsdlRequirement;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class ProjectRequirementsSubReportFactory extends AbstractSubReportFactory {

	public static final String ID = "ProjectRequirements";

	public ProjectRequirementsSubReportFactory() {
		super("Project Requirements", "Contains Requirements in the Project", ID, ReportTypeConfig.PROJECT);
	}

	@Override
	public SubReport buildSubReport(ModelItemReport report) {
		if (report.getModelItem() instanceof WsdlProjectPro)
			return new ProjectRequirementsSubReport(report);

		return null;
	}

	public static class ProjectRequirementsSubReport extends AbstractJasperSubReport<WsdlProjectPro> {
		/**
		 * Kept so buildDataSource can reach sibling sub-reports; the project itself comes from
		 * this report's model item.
		 */
		private final ModelItemReport report;

		public ProjectRequirementsSubReport( ModelItemReport report )
		{
			super((WsdlProjectPro) report.getModelItem(), ID, false);
			this.report = report;
		}

		@Override
		public JRDataSource buildDataSource( WsdlProjectPro modelItem) {
			List<RequirementWrapper> requirementList = new ArrayList<RequirementWrapper>();

			// The lookup runs each time data is built, and the result is cast, so a sub-report
			// registered under this name must be a test suite results sub-report.
			ProjectTestSuiteResultsSubReportFactory.ProjectTestSuiteResultsSubReport subReportByName = (ProjectTestSuiteResultsSubReportFactory.ProjectTestSuiteResultsSubReport) report
					.getSubReportByName("ProjectTestSuiteResults");

			// Adds one wrapper per requirement in list order; an empty requirements list gives no
			// wrappers.
			for (WsdlRequirement requirement : modelItem.getRequirements().getRequirementsList()) {
				requirementList.add(new RequirementWrapper(requirement, subReportByName));
			}

			return new ExportableJRBeanCollectionDataSource<RequirementWrapper>(requirementList, RequirementWrapper.class,
					"requirements", "requirement");
		}
	}
}
