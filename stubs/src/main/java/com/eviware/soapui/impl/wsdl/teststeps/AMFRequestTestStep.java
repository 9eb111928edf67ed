// Stand-in for the host framework's AMF Request test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

/**
 * AMF step that keeps its endpoint and request text as two keys in the step's XML config and
 * exposes the last reply as a read-only Response property.
 */
public class AMFRequestTestStep extends WsdlTestStepWithProperties
{
    public AMFRequestTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        super( testCase, config, true, forLoadTest );
        if( config.getConfig() == null )
            config.addNewConfig();
        addProperty( new DefaultTestStepProperty( "Response", true, new DefaultTestStepProperty.PropertyHandler()
        {
            public String getValue( DefaultTestStepProperty property )
            {
                return lastResponse;
            }

            public void setValue( DefaultTestStepProperty property, String value )
            {
            }
        }, this ) );
    }

    protected String read( String name, String defaultValue )
    {
        return new XmlObjectConfigurationReader( getConfig().getConfig() ).readString( name, defaultValue );
    }

    protected void write( String name, String value )
    {
        XmlObjectConfigurationReader r = new XmlObjectConfigurationReader( getConfig().getConfig() );
        XmlObjectConfigurationBuilder b = new XmlObjectConfigurationBuilder();
        for( String key : KEYS )
            b.add( key, key.equals( name ) ? value : r.readString( key, "" ) );
        getConfig().setConfig( b.finish() );
        notifyPropertyChanged( name, null, value );
    }

    private static final String[] KEYS = { "endpoint", "request" };

    public String getEndpoint()
    {
        return read( "endpoint", "" );
    }

    public void setEndpoint( String endpoint )
    {
        write( "endpoint", endpoint );
    }

    // posts the request content to the endpoint and keeps the answer as the Response property
    public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext context )
    {
        WsdlTestStepResult result = new WsdlTestStepResult( this );
        String endpoint = com.eviware.soapui.model.propertyexpansion.PropertyExpander.expandProperties( context, getEndpoint() );
        if( endpoint == null || endpoint.length() == 0 )
        {
            result.addMessage( "Missing endpoint" );
            result.setStatus( TestStepResult.TestStepStatus.FAILED );
            return result;
        }
        result.startTimer();
        try
        {
            // This stub sends the property-expanded request as UTF-8 text over plain HTTP and
            // counts any status of 400 or above as a failure, unlike the framework's AMF step,
            // which sends the call as an AMF-encoded remoting message.
            java.net.HttpURLConnection c = ( java.net.HttpURLConnection )new java.net.URL( endpoint ).openConnection();
            String request = read( "request", "" );
            if( request.length() > 0 )
            {
                c.setDoOutput( true );
                c.getOutputStream().write( com.eviware.soapui.model.propertyexpansion.PropertyExpander.expandProperties( context, request ).getBytes( "UTF-8" ) );
            }
            int status = c.getResponseCode();
            java.io.InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            lastResponse = in == null ? "" : new String( in.readAllBytes(), "UTF-8" );
            result.setSize( lastResponse.length() );
            result.setStatus( status < 400 ? TestStepResult.TestStepStatus.OK : TestStepResult.TestStepStatus.FAILED );
            result.addMessage( "HTTP status " + status );
        }
        catch( Exception e )
        {
            result.setError( e );
        }
        result.stopTimer();
        return result;
    }

    private String lastResponse;
    private TestRequest testRequest;

    public String getResponseContent()
    {
        return lastResponse;
    }

    public AMFRequestTestStep getTestRequest()
    {
        return this;
    }

    public TestRequest getAMFRequest()
    {
        if( testRequest == null )
            testRequest = new TestStepTestRequest( this );
        return testRequest;
    }
}
