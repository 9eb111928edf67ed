// Stand-in for the host framework's message exchange interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.iface.MessageExchange;

public interface ResponseAssertedMessageExchange extends MessageExchange
{
    AssertedXPath[] getAssertedXPathsForResponse();

    void addAssertedXPath( AssertedXPath assertedXPath );
}
