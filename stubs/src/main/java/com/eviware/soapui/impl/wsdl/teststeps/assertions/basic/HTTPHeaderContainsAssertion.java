// Stand-in for the host framework's "HTTP header contains" assertion: written from this project's callers,
// which use only its type id.
package com.eviware.soapui.impl.wsdl.teststeps.assertions.basic;

public class HTTPHeaderContainsAssertion
{
    public static final String ID = "HTTP Header Contains";
}
