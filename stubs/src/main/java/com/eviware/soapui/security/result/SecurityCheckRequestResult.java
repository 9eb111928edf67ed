// Stand-in for the host framework's security result: written from this project's callers.
package com.eviware.soapui.security.result;

import com.eviware.soapui.model.security.SecurityScan;

public class SecurityCheckRequestResult extends SecurityScanRequestResult
{
    public SecurityCheckRequestResult( SecurityScan securityCheck )
    {
        super( securityCheck );
    }
}
