// Stand-in for the host framework's test step interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;

public interface SamplerTestStep extends TestStep
{
    TestRequest getTestRequest();
}
