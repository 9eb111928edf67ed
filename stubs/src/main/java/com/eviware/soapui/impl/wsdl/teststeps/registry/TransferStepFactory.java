// Stand-in for the host framework's factory of Property Transfer steps: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfersTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

public class TransferStepFactory extends WsdlTestStepFactory
{
    public static final String TRANSFER_TYPE = "transfer";

    public TransferStepFactory()
    {
        super( TRANSFER_TYPE, "Property Transfer", "Transfers values between properties", "/value_transfer.gif" );
    }

    public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        return new PropertyTransfersTestStep( testCase, config, forLoadTest );
    }

    public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
    {
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType( TRANSFER_TYPE );
        config.setName( name );
        return config;
    }

    public boolean canCreate()
    {
        return true;
    }
}
