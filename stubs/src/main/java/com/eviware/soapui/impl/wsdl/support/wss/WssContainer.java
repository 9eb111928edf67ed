// Stand-in for the host framework's container of WS-Security configurations: written from this project's
// callers.
package com.eviware.soapui.impl.wsdl.support.wss;

public interface WssContainer
{
    String[] getOutgoingWssNames();

    String[] getIncomingWssNames();
}
