// Stand-in for the host framework's REST Request test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.UISupport;

// The step config holds the REST request; the REST method it calls is named by the step settings
// (service name, resource full path, method name).
public class RestTestRequestStep extends WsdlTestStepWithProperties implements HttpRequestTestStep
{
    public static final String SERVICE_SETTING = "service";
    public static final String RESOURCE_SETTING = "resourcePath";
    public static final String METHOD_SETTING = "methodName";

    private final RestTestRequest testRequest;
    private volatile Submit submit;

    public RestTestRequestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        super( testCase, config, true, forLoadTest );
        if( config.getConfig() == null )
            config.addNewConfig();
        testRequest = new RestTestRequest( getRestMethod(), ( RestRequestConfig )config.getConfig().changeType(
                RestRequestConfig.type ), this, forLoadTest );
        addProperty( new DefaultTestStepProperty( "Endpoint", false, new DefaultTestStepProperty.PropertyHandler()
        {
            public String getValue( DefaultTestStepProperty property )
            {
                return testRequest.getEndpoint();
            }

            public void setValue( DefaultTestStepProperty property, String value )
            {
                testRequest.setEndpoint( value );
            }
        }, this ) );
        addProperty( new DefaultTestStepProperty( "Request", false, new DefaultTestStepProperty.PropertyHandler()
        {
            public String getValue( DefaultTestStepProperty property )
            {
                return testRequest.getRequestContent();
            }

            public void setValue( DefaultTestStepProperty property, String value )
            {
                testRequest.setRequestContent( value );
            }
        }, this )
        {
            // the request body is what the step sends
            public boolean isRequestPart()
            {
                return true;
            }
        } );
        addProperty( new DefaultTestStepProperty( "Response", true, new DefaultTestStepProperty.PropertyHandler()
        {
            public String getValue( DefaultTestStepProperty property )
            {
                return testRequest.getResponse() == null ? null : testRequest.getResponse().getContentAsString();
            }

            public void setValue( DefaultTestStepProperty property, String value )
            {
            }
        }, this ) );
        if( !forLoadTest )
            setIcon( UISupport.createImageIcon( "/rest_request.gif" ) );
    }

    public RestMethod getRestMethod()
    {
        if( getSettings() == null || getProject() == null )
            return null;
        // This stub finds the service, resource path and method name in the step settings; the
        // public soapUI step reads them from its own step config, which wraps the request config
        // instead of being the request config.
        Interface iface = getProject().getInterfaceByName( getSettings().getString( SERVICE_SETTING, "" ) );
        if( !( iface instanceof AbstractRestService ) )
            return null;
        RestResource resource = ( ( AbstractRestService )iface ).getResourceByFullPath( getSettings().getString(
                RESOURCE_SETTING, "" ) );
        return resource == null ? null : resource.getRestMethodByName( getSettings().getString( METHOD_SETTING, "" ) );
    }

    public RestTestRequest getTestRequest()
    {
        return testRequest;
    }

    public TestAssertion getAssertionAt( int index )
    {
        return testRequest.getAssertionAt( index );
    }

    public AbstractHttpRequest<?> getHttpRequest()
    {
        return testRequest;
    }

    public String getDefaultSourcePropertyName()
    {
        return "Response";
    }

    public String getDefaultTargetPropertyName()
    {
        return "Request";
    }

    // sends the request and waits for the answer
    public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext context )
    {
        HttpTestRequestStep.HttpRequestStepResult result = new HttpTestRequestStep.HttpRequestStepResult( this );
        if( testRequest.getRestMethod() == null )
        {
            result.addMessage( "Missing REST method for request" );
            result.setStatus( TestStepResult.TestStepStatus.FAILED );
            return result;
        }
        return HttpTestRequestStep.send( this, testRequest, result, ( SubmitContext )context, s -> submit = s );
    }

    public boolean cancel()
    {
        Submit s = submit;
        if( s == null )
            return false;
        s.cancel();
        return true;
    }

    public void release()
    {
        testRequest.release();
        super.release();
    }
}
