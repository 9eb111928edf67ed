// Stand-in for the host framework's step transferring values out of a response: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

public class TransferResponseValuesTestStep extends PropertyTransfersTestStep
{
    public TransferResponseValuesTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        super( testCase, config, forLoadTest );
    }
}
