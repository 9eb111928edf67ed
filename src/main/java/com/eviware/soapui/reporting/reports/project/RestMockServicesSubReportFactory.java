/*
 * Supplies the REST mock services section of a project report: the factory registers under ID with
 * the PROJECT report type and builds a sub-report only when the report's model item is a Project.
 * That sub-report hands the project's REST mock service list to JasperReports as a bean
 * collection, one row per service.
 */
package com.eviware.soapui.reporting.reports.project;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.reports.support.AbstractJasperSubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RestMockServicesSubReportFactory extends AbstractSubReportFactory {
    public static final String ID = "ProjectRESTMockServices";

    public RestMockServicesSubReportFactory() {
        super("REST Mock Services", "Contains REST MockServices in Project", ID, ReportTypeConfig.PROJECT);
    }

    @Override
    public SubReport buildSubReport(ModelItemReport report) {
        if (report.getModelItem() instanceof Project) {
            return new MockServicesSubReport((Project) report.getModelItem());
        }

        // Any other model item yields null, so this factory adds no sub-report to that report.
        return null;
    }

    public static class MockServicesSubReport extends AbstractJasperSubReport<Project> {
        public MockServicesSubReport(Project project) {
            super(project, ID, false);
        }

        @Override
        public JRDataSource buildDataSource(Project modelItem) {
            return new JRBeanCollectionDataSource(modelItem.getRestMockServiceList());
        }
    }
}
