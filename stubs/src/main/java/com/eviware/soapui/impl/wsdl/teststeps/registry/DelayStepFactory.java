// Stand-in for the host framework's factory of Delay steps: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDelayTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

public class DelayStepFactory extends WsdlTestStepFactory
{
    public static final String TYPE = "delay";

    public DelayStepFactory()
    {
        super( TYPE, "Delay", "Pauses the run for a number of milliseconds", "/wait.gif" );
    }

    public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        return new WsdlDelayTestStep( testCase, config, forLoadTest );
    }

    public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
    {
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType( TYPE );
        config.setName( name );
        return config;
    }

    public boolean canCreate()
    {
        return true;
    }
}
