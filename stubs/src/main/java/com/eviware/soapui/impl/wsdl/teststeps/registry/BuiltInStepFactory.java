// Stand-in for the host framework's factories of the built-in steps that need no set-up when added (goto, run test
// case, manual, file wait, mock response, HTTP, AMF, virt runner): written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

public class BuiltInStepFactory extends WsdlTestStepFactory
{
    public interface Builder
    {
        WsdlTestStep build( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest );
    }

    private final Builder builder;

    public BuiltInStepFactory( String type, String name, String description, String icon, Builder builder )
    {
        super( type, name, description, icon );
        this.builder = builder;
    }

    public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        return builder.build( testCase, config, forLoadTest );
    }

    public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
    {
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType( getType() );
        config.setName( name );
        return config;
    }

    public boolean canCreate()
    {
        return true;
    }
}
