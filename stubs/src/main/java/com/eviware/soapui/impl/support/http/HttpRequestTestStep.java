// Stand-in for the host framework's interface of test steps that send an HTTP request: written from this project's callers.
package com.eviware.soapui.impl.support.http;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestStep;

public interface HttpRequestTestStep extends TestStep
{
    AbstractHttpRequest<?> getHttpRequest();

    TestRequest getTestRequest();

    TestAssertion getAssertionAt( int index );
}
