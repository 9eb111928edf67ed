/*
 * Turns the step results stored on a security test into a Jasper data source of per-step wrapper
 * beans. Each wrapper carries a scan-results sub-report for its step. buildDataSource clears
 * earlier state first, so repeated builds don't pile up rows. release clears the same collections
 * before releasing the base report.
 */
package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.SecurityTestStepResultWrapper;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.result.SecurityTestStepResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

public class SecurityTestStepOverviewSubReport extends AbstractExportableJasperSubReport<SecurityTest> {
    public static final String ID = "SecurityTestStepOverviewResults";
    private List<SecurityTestStepResultWrapper> stepResultWrappers = new ArrayList<>();
    /**
     * Keyed by test step, so a later scan on the same step overwrites the report stored for an
     * earlier one.
     */
    private final Map<TestStep, SecurityScanResultsSubReport> scanResultsByStep = new HashMap<>();
    private SecurityTest test;

    public SecurityTestStepOverviewSubReport(SecurityTest test) {
        super(test, ID, false);
        this.test = test;
    }

    @Override
    public JRDataSource buildDataSource(SecurityTest modelItem) {
        // Without this, each rebuild would add another row for every step.
        clear();

        // Reads the result map of the test held in the field.
        for (TestStep step : test.getSecurityTestStepResultMap().keySet()) {
            SecurityTestStepResult stepResult = this.test.getSecurityTestStepResultMap().get(step);
            for (SecurityScanResult scanResult : stepResult.getSecurityScanResultList()) {
                SecurityScan securityScan = scanResult.getSecurityScan();
                SecurityScanResultsSubReport report = new SecurityScanResultsSubReport(securityScan, securityScan.getTestStep());
                // A report is created for every scan result, but only the last one per step stays
                // in the map.
                scanResultsByStep.put(securityScan.getTestStep(), report);
            }
            // The index is the row's zero-based position. A step whose result has no scans gets no
            // map entry, so it is given null.
            stepResultWrappers.add(new SecurityTestStepResultWrapper(stepResultWrappers.size(), stepResult, scanResultsByStep.get(stepResult.getTestStep())));
        }

        return new ExportableJRBeanCollectionDataSource<SecurityTestStepResultWrapper>(stepResultWrappers, SecurityTestStepResultWrapper.class, "securityScanRequest", "securityScanResult");
    }

    @Override
    public void clear() {
        super.clear();
        stepResultWrappers.clear();
        scanResultsByStep.clear();
    }

    @Override
    public void release() {
        // Empties the wrapper list and the report map before the base class releases the report.
        clear();
        super.release();
    }
}
