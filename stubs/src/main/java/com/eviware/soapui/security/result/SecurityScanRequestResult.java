// Stand-in for the host framework's security result: written from this project's callers.
package com.eviware.soapui.security.result;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestStep;

public class SecurityScanRequestResult extends AbstractSecurityResult
{
    private final SecurityScan securityScan;
    private MessageExchange messageExchange;

    public SecurityScanRequestResult( SecurityScan securityScan )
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

    public MessageExchange getMessageExchange()
    {
        return messageExchange;
    }

    public void setMessageExchange( MessageExchange messageExchange )
    {
        this.messageExchange = messageExchange;
    }
}
