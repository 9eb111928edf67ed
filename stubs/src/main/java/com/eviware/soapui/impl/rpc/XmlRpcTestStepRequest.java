// Stand-in for the host framework's XML-RPC request test step: written from this project's callers.
package com.eviware.soapui.impl.rpc;

import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.model.testsuite.TestStep;

public interface XmlRpcTestStepRequest extends TestStep
{
    TestRequest getTestRequest();
}
