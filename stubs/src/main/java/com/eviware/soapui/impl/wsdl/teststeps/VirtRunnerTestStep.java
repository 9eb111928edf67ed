// Stand-in for the host framework's Virt Runner test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

public class VirtRunnerTestStep extends WsdlTestStepWithProperties
{
    public VirtRunnerTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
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

    private static final String[] KEYS = { "url", "server", "action" };

    // URL of the virtual service server
    public String getUrl()
    {
        return read( "url", "" );
    }

    public void setUrl( String url )
    {
        write( "url", url );
    }

    // name of the virtual service on that server
    public String getServer()
    {
        return read( "server", "" );
    }

    public void setServer( String server )
    {
        write( "server", server );
    }

    // "run" or "stop"
    public String getAction()
    {
        return read( "action", "run" );
    }

    public void setAction( String action )
    {
        write( "action", action );
    }

    // asks the server to run or stop the named virtual service
    public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext context )
    {
        WsdlTestStepResult result = new WsdlTestStepResult( this );
        String url = PropertyExpander.expandProperties( context, getUrl() );
        String server = PropertyExpander.expandProperties( context, getServer() );
        if( url == null || url.length() == 0 || server == null || server.length() == 0 )
        {
            result.addMessage( "Missing server URL or virtual service name" );
            result.setStatus( TestStepResult.TestStepStatus.FAILED );
            return result;
        }
        result.startTimer();
        try
        {
            String target = url + ( url.contains( "?" ) ? "&" : "?" ) + "action=" + URLEncoder.encode( getAction(), "UTF-8" )
                    + "&name=" + URLEncoder.encode( server, "UTF-8" );
            HttpURLConnection c = ( HttpURLConnection )new URL( target ).openConnection();
            c.setRequestMethod( "POST" );
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            lastResponse = in == null ? "" : new String( in.readAllBytes(), "UTF-8" );
            result.setSize( lastResponse.length() );
            result.setStatus( status < 400 ? TestStepResult.TestStepStatus.OK : TestStepResult.TestStepStatus.FAILED );
            result.addMessage( getAction() + " [" + server + "]: HTTP status " + status );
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
}
