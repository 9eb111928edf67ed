/*
 * Offers the step results sub-report of the last security test run, built only for a reported
 * SecurityTest.
 */
package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;
import com.eviware.soapui.security.SecurityTest;

public class SecurityTestStepSubReportFactory extends AbstractSubReportFactory
{
    public static final String ID = SecurityTestStepResultsSubReport.ID;

    public SecurityTestStepSubReportFactory()
    {
        super( "SecurityTest Step Results", "Contains the results of each step of the last security test run", ID );
    }

    @Override
    public SubReport buildSubReport( ModelItemReport report )
    {
        // The instanceof check guards the cast, and any other item type yields null.
        return report.getModelItem() instanceof SecurityTest ? new SecurityTestStepResultsSubReport(
                ( SecurityTest )report.getModelItem() ) : null;
    }
}
