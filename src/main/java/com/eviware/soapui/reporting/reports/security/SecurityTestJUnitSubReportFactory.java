/*
 * Provides a JUnit-style results section for security test reports. The factory builds a
 * sub-report only when the report's model item is a SecurityTest, returning null otherwise. The
 * sub-report registers a JUnitSecurityReportCollector as a run listener when constructed;
 * buildDataSource turns the collector's report map values into a bean data source, and release
 * unregisters the listener before the superclass releases.
 */
package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.report.JUnitReportCollector;
import com.eviware.soapui.report.JUnitSecurityReportCollector;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.engine.junit.JUnitSubReport;
import com.eviware.soapui.reporting.reports.support.AbstractJasperSubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;
import com.eviware.soapui.security.SecurityTest;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class SecurityTestJUnitSubReportFactory extends AbstractSubReportFactory {
    public static final String ID = "SecurityTestJUnitResults";

    public SecurityTestJUnitSubReportFactory() {
        super("JUnit-Style SecurityTest Results", "Contains Results for last run of a SecurityTest", ID, ReportTypeConfig.SECURITYTESTCASE);
    }

    @Override
    public SubReport buildSubReport(ModelItemReport report) {
        if (report.getModelItem() instanceof SecurityTest) {
            return new SecurityTestJUnitSubReport((SecurityTest) report.getModelItem());
        }

        return null;
    }

    public static class SecurityTestJUnitSubReport extends AbstractJasperSubReport<SecurityTest> implements JUnitSubReport {
        /**
         * One collector per sub-report, shared by the data source and by getJUnitCollector
         * callers.
         */
        private JUnitSecurityReportCollector junitCollector = new JUnitSecurityReportCollector();

        public SecurityTestJUnitSubReport(SecurityTest securityTest) {
            super(securityTest, ID, false);

            // Registration happens here, so runs that finished before this sub-report was created
            // are not collected.
            securityTest.addSecurityTestRunListener(junitCollector);
        }

        @Override
        public JRDataSource buildDataSource(SecurityTest modelItem) {
            return new JRBeanCollectionDataSource(junitCollector.getReports().values());
        }

        @Override
        public void release() {
            // Removing the listener stops the security test from notifying this collector once the
            // sub-report is released.
            getModelItem().removeSecurityTestRunListener(junitCollector);
            super.release();
        }

        @Override
        public JUnitReportCollector getJUnitCollector() {
            return junitCollector;
        }
    }
}
