/*
 * Turns a security test report into scan-result sub-reports. It walks the test case's steps and,
 * for each step, the scans set up under that step's id.
 */
package com.eviware.soapui.reporting.reports.security;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;
import com.eviware.soapui.security.SecurityTest;

// One sub-report per security scan of each step of the security test.
public class SecurityScanResultsSubReportFactory extends AbstractSubReportFactory
{
    public static final String ID = SecurityScanResultsSubReport.ID;

    public SecurityScanResultsSubReportFactory()
    {
        super( "Security Scan Results", "Contains the results of each security scan", ID );
    }

    @Override
    public SubReport[] buildSubReports( ModelItemReport report )
    {
        // Any other model item gets an empty array rather than null.
        if( !( report.getModelItem() instanceof SecurityTest ) )
            return new SubReport[0];
        SecurityTest securityTest = ( SecurityTest )report.getModelItem();
        List<SubReport> result = new ArrayList<>();
        // The order follows the step list, then each step's scans. For example, steps A and B with
        // two scans and one scan give three sub-reports, A's two first.
        for( TestStep step : securityTest.getTestCase().getTestStepList() )
            for( SecurityScan scan : securityTest.getTestStepSecurityScans( step.getId() ) )
                result.add( new SecurityScanResultsSubReport( scan, step ) );
        return result.toArray( new SubReport[result.size()] );
    }
}
