// Stand-in for the host framework's Mock Response test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.MockOperationConfig;
import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResult;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

public class WsdlMockResponseTestStep extends WsdlTestStepWithProperties
{
    private WsdlTestMockService mockService;
    private WsdlMockResponse mockResponse;
    private WsdlMockResult lastResult;

    public WsdlMockResponseTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        super( testCase, config, true, forLoadTest );
        if( config.getConfig() == null )
            config.addNewConfig();
    }

    // builds an in-memory mock service with the one operation and response this step answers with
    private void init()
    {
        if( mockService != null || getProject() == null )
            return;
        XmlObjectConfigurationReader r = new XmlObjectConfigurationReader( getConfig().getConfig() );
        AbstractInterface<?, ?> iface = getProject().getInterfaceByName( r.readString( "interface", null ) );
        if( !( iface instanceof WsdlInterface ) )
            return;
        WsdlOperation operation = ( ( WsdlInterface )iface ).getOperationByName( r.readString( "operation", null ) );
        if( operation == null )
            return;
        MockServiceConfig msc = MockServiceConfig.Factory.newInstance();
        msc.setName( getName() );
        msc.setPort( r.readInt( "port", 8080 ) );
        msc.setPath( r.readString( "path", "/" ) );
        MockOperationConfig moc = msc.addNewMockOperation();
        moc.setName( operation.getName() );
        moc.setInterface( iface.getName() );
        moc.setOperation( operation.getName() );
        mockService = new WsdlTestMockService( this, msc );
        WsdlMockOperation mockOperation = mockService.getMockOperationAt( 0 );
        mockResponse = mockOperation.addNewMockResponse( "Response", false );
        mockResponse.setResponseContent( r.readString( "response", operation.createResponse( true ) ) );
    }

    public WsdlMockResponse getMockResponse()
    {
        init();
        return mockResponse;
    }

    public WsdlOperation getOperation()
    {
        init();
        return mockResponse == null ? null : mockResponse.getOperation();
    }

    private static final String[] KEYS = { "interface", "operation", "port", "path", "response", "timeout", "query", "match" };

    private void write( String name, String value )
    {
        XmlObjectConfigurationReader r = new XmlObjectConfigurationReader( getConfig().getConfig() );
        com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder b = new com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder();
        for( String key : KEYS )
        {
            String v = key.equals( name ) ? value : r.readString( key, null );
            if( v != null )
                b.add( key, v );
        }
        getConfig().setConfig( b.finish() );
        notifyPropertyChanged( name, null, value );
    }

    public String getQuery()
    {
        return new XmlObjectConfigurationReader( getConfig().getConfig() ).readString( "query", null );
    }

    public void setQuery( String query )
    {
        write( "query", query );
    }

    public String getMatch()
    {
        return new XmlObjectConfigurationReader( getConfig().getConfig() ).readString( "match", null );
    }

    public void setMatch( String match )
    {
        write( "match", match );
    }

    public WsdlMockResult getLastResult()
    {
        return lastResult;
    }

    public WsdlMockResponseTestStep getTestStep()
    {
        return this;
    }

    // serves until one request was answered or the timeout passed
    public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext context )
    {
        WsdlTestStepResult result = new WsdlTestStepResult( this );
        init();
        if( mockService == null )
        {
            result.addMessage( "Missing operation for mock response" );
            result.setStatus( TestStepResult.TestStepStatus.FAILED );
            return result;
        }
        result.startTimer();
        long timeout = new XmlObjectConfigurationReader( getConfig().getConfig() ).readLong( "timeout", 60000 );
        try
        {
            WsdlMockRunner runner = mockService.start();
            long end = System.currentTimeMillis() + timeout;
            while( runner.getLastResult() == null && System.currentTimeMillis() < end && testRunner.isRunning() )
                Thread.sleep( 50 );
            lastResult = runner.getLastResult();
            runner.stop();
            result.setStatus( lastResult != null ? TestStepResult.TestStepStatus.OK : TestStepResult.TestStepStatus.FAILED );
            if( lastResult == null )
                result.addMessage( "No request received within " + timeout + " ms" );
        }
        catch( Exception e )
        {
            result.setError( e );
        }
        result.stopTimer();
        return result;
    }

    public void release()
    {
        if( mockService != null )
            mockService.release();
        super.release();
    }
}
