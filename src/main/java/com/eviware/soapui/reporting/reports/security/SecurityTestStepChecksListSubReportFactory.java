/*
 * Supplies the sub-report listing the security scans of each test step, registered under ID. It
 * only yields a report when the report's model item is a SecurityTest, and returns null for any
 * other item.
 */
package com.eviware.soapui.reporting.reports.security;

import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.SubReport;
import com.eviware.soapui.reporting.support.AbstractSubReportFactory;
import com.eviware.soapui.security.SecurityTest;

public class SecurityTestStepChecksListSubReportFactory extends AbstractSubReportFactory
{

	public static final String ID = "SecurityTestStepCheckListResults";

	public SecurityTestStepChecksListSubReportFactory()
	{
		super( "TestCase Scans List", "Contains List of Cesurity Scans for the TestStep", ID  );
	}


	@Override
	public SubReport buildSubReport( ModelItemReport report )
	{
		// The instanceof check guards the cast below; callers must handle the null returned for
		// non-security items.
		if( report.getModelItem() instanceof SecurityTest )
			return new SecurityTestStepChecksListSubReport( (SecurityTest) report.getModelItem() );
		else
			return null;
	}


}
