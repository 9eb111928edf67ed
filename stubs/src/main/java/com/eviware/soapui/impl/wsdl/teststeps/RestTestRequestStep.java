// Stand-in for the host framework's REST Request test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

public class RestTestRequestStep extends WsdlTestStepWithProperties
{
    public RestTestRequestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        super( testCase, config, true, forLoadTest );
        if( config.getConfig() == null )
            config.addNewConfig();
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

    private static final String[] KEYS = { "endpoint", "request", "service", "resourcePath", "methodName" };

    // the REST method this step calls: service name, resource full path and method name
    public RestMethod getRestMethod()
    {
        Interface iface = getTestCase().getTestSuite().getProject().getInterfaceByName( read( "service", "" ) );
        if( !( iface instanceof AbstractRestService ) )
            return null;
        RestResource resource = ( ( AbstractRestService )iface ).getResourceByFullPath( read( "resourcePath", "" ) );
        return resource == null ? null : resource.getRestMethodByName( read( "methodName", "" ) );
    }

    public void setRestMethod( RestMethod method )
    {
        write( "service", method.getInterface().getName() );
        write( "resourcePath", method.getResource().getFullPath() );
        write( "methodName", method.getName() );
    }

    public String getEndpoint()
    {
        return read( "endpoint", "" );
    }

    public void setEndpoint( String endpoint )
    {
        write( "endpoint", endpoint );
    }

    // sends the request content to the endpoint with the HTTP method of the REST method and keeps the answer as the Response property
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
            java.net.HttpURLConnection c = ( java.net.HttpURLConnection )new java.net.URL( endpoint ).openConnection();
            String request = read( "request", "" );
            RestMethod method = getRestMethod();
            c.setRequestMethod( method != null ? method.getMethod().name() : request.length() > 0 ? "POST" : "GET" );
            if( request.length() > 0 && !"GET".equals( c.getRequestMethod() ) )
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

    public String getResponseContent()
    {
        return lastResponse;
    }

    public RestTestRequest getTestRequest()
    {
        return new RestTestRequest( this );
    }
}
