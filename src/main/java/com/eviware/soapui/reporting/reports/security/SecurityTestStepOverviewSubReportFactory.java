/*
 * Offers a test step overview sub-report only for security test reports, wrapping the reported
 * item once it is cast to SecurityTest.
 */
package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;
import com.eviware.soapui.security.SecurityTest;

public class SecurityTestStepOverviewSubReportFactory extends AbstractSubReportFactory
{
    public static final String ID = SecurityTestStepOverviewSubReport.ID;

    public SecurityTestStepOverviewSubReportFactory()
    {
        super( "TestStep Overview", "Contains an overview of the security scan results of each test step", ID );
    }

    @Override
    public SubReport buildSubReport( ModelItemReport report )
    {
        // Any other kind of model item gets null, not a sub-report.
        return report.getModelItem() instanceof SecurityTest ? new SecurityTestStepOverviewSubReport(
                ( SecurityTest )report.getModelItem() ) : null;
    }
}
