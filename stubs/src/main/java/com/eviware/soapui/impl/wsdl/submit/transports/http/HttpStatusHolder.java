// Stand-in for the host framework's holder of an HTTP response status: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit.transports.http;

public interface HttpStatusHolder
{
    int getResponseStatusCode();

    String getResponseStatusLine();
}
