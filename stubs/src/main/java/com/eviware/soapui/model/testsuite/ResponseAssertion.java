// Stand-in for the host framework's test assertion interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.iface.SubmitContext;

public interface ResponseAssertion
{
    Assertable.AssertionStatus assertResponse( com.eviware.soapui.model.iface.MessageExchange messageExchange,
            SubmitContext context );
}
