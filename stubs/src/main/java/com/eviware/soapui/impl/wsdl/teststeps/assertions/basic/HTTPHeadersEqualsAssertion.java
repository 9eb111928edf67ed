// Stand-in for the host framework's "HTTP headers equal" assertion: written from this project's callers,
// which use only its type id.
package com.eviware.soapui.impl.wsdl.teststeps.assertions.basic;

public class HTTPHeadersEqualsAssertion
{
    public static final String ID = "HTTP Headers Equals";
}
