// Stand-in for the host framework's factory of SOAP Request steps: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

public class WsdlTestRequestStepFactory extends WsdlTestStepFactory
{
    public static final String REQUEST_TYPE = "request";

    public WsdlTestRequestStepFactory()
    {
        super( REQUEST_TYPE, "SOAP Request", "Submits a SOAP request and validates its response", "/request.gif" );
    }

    public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        return new WsdlTestRequestStep( testCase, config, forLoadTest );
    }

    /**
     * Asks nothing and sets only type and name; the framework's factory first prompts for the
     * operation to call.
     */
    public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
    {
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType( REQUEST_TYPE );
        config.setName( name );
        return config;
    }

    public boolean canCreate()
    {
        return true;
    }
}
