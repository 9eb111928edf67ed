// Stand-in for the host framework's factory of REST Request steps: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;

// A REST Request step names its method (service, resource path, method name) and keeps the
// endpoint and request body of the request it was made from.
public class RestRequestStepFactory extends WsdlTestStepFactory
{
    public static final String TYPE = "restrequest";

    public RestRequestStepFactory()
    {
        super( TYPE, "REST Request", "Submits a REST-style Request", "/rest_request.gif" );
    }

    public static TestStepConfig createConfig( RestRequest request, String stepName )
    {
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType( TYPE );
        config.setName( stepName );
        RestMethod method = request.getRestMethod();
        XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
        builder.add( "endpoint", request.getEndpoint() == null ? "" : request.getEndpoint() );
        builder.add( "request", request.getRequestContent() == null ? "" : request.getRequestContent() );
        builder.add( "service", method == null ? "" : method.getInterface().getName() );
        builder.add( "resourcePath", method == null ? "" : method.getResource().getFullPath() );
        builder.add( "methodName", method == null ? "" : method.getName() );
        config.setConfig( builder.finish() );
        return config;
    }

    public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        return new RestTestRequestStep( testCase, config, forLoadTest );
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
