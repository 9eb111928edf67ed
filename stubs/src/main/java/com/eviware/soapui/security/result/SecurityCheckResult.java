// Stand-in for the host framework's security result: written from this project's callers.
package com.eviware.soapui.security.result;

import com.eviware.soapui.model.security.SecurityScan;

public class SecurityCheckResult extends SecurityScanResult
{
    public SecurityCheckResult( SecurityScan securityCheck )
    {
        super( securityCheck );
    }

    public String getSecurityCheckName()
    {
        return getSecurityScanName();
    }
}
