// Stand-in for the host framework's message exchange seen by the HTTP monitor: written from this project's
// callers.
package com.eviware.soapui.impl.wsdl.monitor;

import com.eviware.soapui.impl.wsdl.submit.WsdlMessageExchange;

public abstract class WsdlMonitorMessageExchange implements WsdlMessageExchange
{
    public abstract String getRequestMethod();
}
