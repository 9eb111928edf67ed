// Stand-in for the host framework's test step result interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.iface.MessageExchange;

public interface MessageExchangeTestStepResult extends TestStepResult
{
    MessageExchange[] getMessageExchanges();
}
