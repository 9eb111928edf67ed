/*
 * Supplies the test suites section of a project report: the factory registers under ID with the
 * PROJECT report type and builds a sub-report only for a Project model item. That sub-report feeds
 * the project's test suite list to JasperReports as a bean collection, one row per suite.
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

public class TestSuitesSubReportFactory extends AbstractSubReportFactory {
    public static final String ID = "ProjectTestSuites";

    public TestSuitesSubReportFactory() {
        super("Test Suites", "Contains TestSuites in Project", ID, ReportTypeConfig.PROJECT);
    }

    @Override
    public SubReport buildSubReport(ModelItemReport report) {
        if (report.getModelItem() instanceof Project) {
            return new TestSuitesSubReport((Project) report.getModelItem());
        }

        // Reports whose model item is not a Project get null, so this factory contributes nothing
        // to them.
        return null;
    }

    public static class TestSuitesSubReport extends AbstractJasperSubReport<Project> {
        public TestSuitesSubReport(Project project) {
            super(project, ID, false);
        }

        @Override
        public JRDataSource buildDataSource(Project modelItem) {
            return new JRBeanCollectionDataSource(modelItem.getTestSuiteList());
        }
    }
}
