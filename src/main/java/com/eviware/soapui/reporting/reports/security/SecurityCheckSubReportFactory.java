/*
 * Factory that builds the security check results sub-report, offering it only when the report's
 * model item is a SecurityTest.
 */
package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;
import com.eviware.soapui.security.SecurityTest;

public class SecurityCheckSubReportFactory extends AbstractSubReportFactory
{
	public static final String ID = "SecurityCheckResults";

	public SecurityCheckSubReportFactory()
	{
		// Passes the display name, description and the identifier shared with
		// SecurityCheckResultsSubReport.
		super( "Security Test Results", "Contains results for last run of security test", ID );
	}

	@Override
	public SubReport buildSubReport( ModelItemReport modelItemReport )
	{
		// For any other model item the factory yields no sub-report.
		if ( modelItemReport.getModelItem() instanceof SecurityTest )
			return new SecurityCheckResultsSubReport( ( SecurityTest )modelItemReport.getModelItem() );
		
		return null;
	}
}
