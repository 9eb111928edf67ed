/*
 * Builds the rows of a security scan results sub-report for one test step. The constructor takes
 * the scan's parent as its security test. Each buildDataSource call empties the wrapper list,
 * looks up that test step's result in the security test's result map, wraps each scan result it
 * holds, and exposes the wrappers as an exportable bean data source.
 */
package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.reporting.reports.support.SecurityScanResultWrapper;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.result.SecurityTestStepResult;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class SecurityScanResultsSubReport extends AbstractExportableJasperSubReport<SecurityScan> {
    public static final String ID = "SecurityScanResults";

    private List<SecurityScanResultWrapper> scanResultWrappers = new ArrayList<SecurityScanResultWrapper>();
    private SecurityTest securityTest;
    private TestStep testStep;

    public SecurityScanResultsSubReport(SecurityScan securityScann, TestStep testStep) {
        super(securityScann, ID, false);

        // The scan's parent must be a SecurityTest, otherwise this cast throws ClassCastException.
        this.securityTest = (SecurityTest) securityScann.getParent();
        this.testStep = testStep;
    }

    @Override
    public JRDataSource buildDataSource(SecurityScan modelItem) {
        // Clearing first keeps rows from an earlier build from being repeated in this one.
        clear();
        SecurityTestStepResult result;
        result = securityTest.getSecurityTestStepResultMap().get(testStep);
        for (SecurityScanResult scanResult : (List<SecurityScanResult>) (List) result.getSecurityScanResultList()) {
            scanResultWrappers.add(new SecurityScanResultWrapper(scanResult));
        }

        return new ExportableJRBeanCollectionDataSource<SecurityScanResultWrapper>(scanResultWrappers, SecurityScanResultWrapper.class, "securityScanRequest", "securityScanResult");
    }


    @Override
    public void clear() {
        super.clear();
        scanResultWrappers.clear();
    }

    @Override
    public void release() {
        // The wrapper list is emptied before the superclass releases its own state.
        clear();
        super.release();
    }
}
