/*
 * Builds all of the row's text once, in the constructor: the step name, its icon path, the
 * security test name and the step's scan names joined by newlines.
 */
package com.eviware.soapui.reporting.reports.support;

import java.util.List;

import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.UISupport;

// Report row listing the security scans set up for one test step in one security test.
public class SecurityTestStepScanListWrapper
{
    private final String securityScanNames;
    private final String testStepName;
    private final String securityTestName;
    private final String icon;

    public SecurityTestStepScanListWrapper( TestStep testStep, SecurityTest securityTest )
    {
        testStepName = testStep.getName();
        icon = UISupport.getIconPath( testStep.getIcon() );
        securityTestName = securityTest.getName();
        StringBuilder builder = new StringBuilder();
        // Scans are looked up by the step's id in the given security test, not on the step itself.
        List<SecurityScan> scans = securityTest.getTestStepSecurityScans( testStep.getId() );
        for( SecurityScan scan : scans )
            builder.append( scan.getName() ).append( "\n" );
        // trim drops the trailing newline, so scans X and Y give X, a newline, then Y. It also
        // strips any spaces at the outer ends of the first and last names.
        securityScanNames = builder.toString().trim();
    }

    public String getSecurityScanNames()
    {
        return securityScanNames;
    }

    public String getTestStepName()
    {
        return testStepName;
    }

    public String getSecurityTestName()
    {
        return securityTestName;
    }

    public String getIcon()
    {
        return icon;
    }
}
