// Stand-in for the host framework's factory of REST Request steps: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.SettingConfig;
import com.eviware.soapui.config.SettingsConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

// A REST Request step holds a copy of a REST request; its settings name the REST method it calls.
public class RestRequestStepFactory extends WsdlTestStepFactory
{
    public static final String TYPE = "restrequest";

    public RestRequestStepFactory()
    {
        super( TYPE, "REST Request", "Submits a REST-style Request", "/rest_request.gif" );
    }

    // a step config holding a copy of the request, with settings naming its REST method
    public static TestStepConfig createConfig( RestRequest request, String stepName )
    {
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType( TYPE );
        config.setName( stepName );
        request.beforeSave();
        config.setConfig( request.getConfig().copy() );
        RestMethod method = request.getRestMethod();
        if( method != null )
        {
            SettingsConfig settings = config.addNewSettings();
            addSetting( settings, RestTestRequestStep.SERVICE_SETTING, method.getInterface().getName() );
            addSetting( settings, RestTestRequestStep.RESOURCE_SETTING, method.getResource().getFullPath() );
            addSetting( settings, RestTestRequestStep.METHOD_SETTING, method.getName() );
        }
        return config;
    }

    private static void addSetting( SettingsConfig settings, String id, String value )
    {
        SettingConfig setting = settings.addNewSetting();
        setting.setId( id );
        setting.setStringValue( value );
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
