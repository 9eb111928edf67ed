/*
 * Offers the per-step scan list sub-report only when the reported item is a SecurityTest, which it
 * casts and wraps.
 */
package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;
import com.eviware.soapui.security.SecurityTest;

public class SecurityTestStepScansListSubReportFactory extends AbstractSubReportFactory
{
    public static final String ID = SecurityTestStepScansListSubReport.ID;

    public SecurityTestStepScansListSubReportFactory()
    {
        super( "TestStep Scans List", "Contains the security scans of each test step", ID );
    }

    @Override
    public SubReport buildSubReport( ModelItemReport report )
    {
        // Yields null for any other model item, so callers must check for null.
        return report.getModelItem() instanceof SecurityTest ? new SecurityTestStepScansListSubReport(
                ( SecurityTest )report.getModelItem() ) : null;
    }
}
