// Stand-in for the host framework's security result: written from this project's callers.
package com.eviware.soapui.security.result;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestStep;

public class SecurityScanResult extends AbstractSecurityResult
{
    private final SecurityScan securityScan;
    private final List<SecurityScanRequestResult> requestResults = new ArrayList<>();

    public SecurityScanResult( SecurityScan securityScan )
    {
        this.securityScan = securityScan;
    }

    public SecurityScan getSecurityScan()
    {
        return securityScan;
    }

    public TestStep getTestStep()
    {
        return securityScan.getTestStep();
    }

    public String getSecurityScanName()
    {
        return securityScan.getName();
    }

    public List<SecurityScanRequestResult> getSecurityRequestResultList()
    {
        return requestResults;
    }

    public void addSecurityRequestResult( SecurityScanRequestResult result )
    {
        requestResults.add( result );
        setStatus( result.getStatus() );
        addMessage( result.getSecurityTestLog() );
    }
}
