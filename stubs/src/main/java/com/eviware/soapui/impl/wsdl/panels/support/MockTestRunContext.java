// Stand-in for the host framework's run context used to try a step outside a real run: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.support;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.model.testsuite.TestStep;

public class MockTestRunContext extends WsdlTestRunContext
{
    private final TestStep testStep;

    public MockTestRunContext( MockTestRunner runner, TestStep testStep )
    {
        super( runner, null );
        this.testStep = testStep;
    }

    public TestStep getCurrentStep()
    {
        return testStep;
    }
}
