// Stand-in for the host framework's Mock Response test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

import com.eviware.soapui.config.MockOperationConfig;
import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResult;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunner;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertableConfig;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

public class WsdlMockResponseTestStep extends WsdlTestStepWithProperties implements Assertable
{
    private WsdlTestMockService mockService;
    private WsdlMockResponse mockResponse;
    private WsdlMockResult lastResult;
    // assertions on the received request; stored as assertion elements of the step config on save
    private static final QName ASSERTION = new QName( "http://eviware.com/soapui/config", "assertion" );
    private final List<TestAssertionConfig> assertionConfigs = new ArrayList<TestAssertionConfig>();
    private final AssertionsSupport assertionsSupport;

    public WsdlMockResponseTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        super( testCase, config, true, forLoadTest );
        if( config.getConfig() == null )
            config.addNewConfig();
        addProperty( new DefaultTestStepProperty( "Request", true, new DefaultTestStepProperty.PropertyHandler()
        {
            public String getValue( DefaultTestStepProperty property )
            {
                return lastResult == null ? null : lastResult.getMockRequest().getRequestContent();
            }

            public void setValue( DefaultTestStepProperty property, String value )
            {
            }
        }, this ) );
        addProperty( new DefaultTestStepProperty( "Response", true, new DefaultTestStepProperty.PropertyHandler()
        {
            public String getValue( DefaultTestStepProperty property )
            {
                return lastResult == null ? null : lastResult.getResponseContent();
            }

            public void setValue( DefaultTestStepProperty property, String value )
            {
            }
        }, this ) );
        for( XmlObject x : config.getConfig().selectChildren( ASSERTION ) )
            assertionConfigs.add( ( TestAssertionConfig )x.copy().changeType( TestAssertionConfig.type ) );
        assertionsSupport = new AssertionsSupport( this, new AssertableConfig()
        {
            public List<TestAssertionConfig> getAssertionList()
            {
                return assertionConfigs;
            }

            public TestAssertionConfig addNewAssertion()
            {
                TestAssertionConfig c = TestAssertionConfig.Factory.newInstance();
                assertionConfigs.add( c );
                return c;
            }

            public TestAssertionConfig insertAssertion( TestAssertionConfig source, int ix )
            {
                TestAssertionConfig c = ( TestAssertionConfig )source.copy();
                assertionConfigs.add( Math.min( ix, assertionConfigs.size() ), c );
                return c;
            }

            public void removeAssertion( int ix )
            {
                assertionConfigs.remove( ix );
            }
        } );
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
            // Waits for the first request the runner records; query and match are stored in the
            // config but never used to pick a request here, while soapUI's Mock Response step
            // answers only a request whose query result equals match when these are set.
            while( runner.getLastResult() == null && System.currentTimeMillis() < end && testRunner.isRunning() )
                Thread.sleep( 50 );
            lastResult = runner.getLastResult();
            runner.stop();
            result.setStatus( lastResult != null ? TestStepResult.TestStepStatus.OK : TestStepResult.TestStepStatus.FAILED );
            if( lastResult == null )
                result.addMessage( "No request received within " + timeout + " ms" );
            else
            {
                for( WsdlMessageAssertion assertion : assertionsSupport.getAssertionList() )
                {
                    AssertionStatus status = assertion.assertProperty( this, "Request", null, ( SubmitContext )context );
                    if( status == AssertionStatus.FAILED && assertion.getErrors() != null )
                        for( AssertionError error : assertion.getErrors() )
                            result.addMessage( "[" + assertion.getName() + "] " + error.getMessage() );
                }
                if( getAssertionStatus() == AssertionStatus.FAILED )
                    result.setStatus( TestStepResult.TestStepStatus.FAILED );
            }
        }
        catch( Exception e )
        {
            result.setError( e );
        }
        result.stopTimer();
        return result;
    }

    public void beforeSave()
    {
        super.beforeSave();
        XmlObject config = getConfig().getConfig();
        for( XmlObject x : config.selectChildren( ASSERTION ) )
        {
            XmlCursor c = x.newCursor();
            c.removeXml();
            c.dispose();
        }
        XmlCursor to = config.newCursor();
        to.toEndToken();
        for( TestAssertionConfig a : assertionConfigs )
        {
            to.beginElement( ASSERTION );
            to.toParent();
            to.getObject().set( a );
            to.toEndToken();
            to.toNextToken();
        }
        to.dispose();
    }

    // assertions on the received request

    public TestAssertion addAssertion( String label )
    {
        return assertionsSupport.addWsdlAssertion( label );
    }

    public void addAssertionsListener( AssertionsListener listener )
    {
        assertionsSupport.addAssertionsListener( listener );
    }

    public void removeAssertionsListener( AssertionsListener listener )
    {
        assertionsSupport.removeAssertionsListener( listener );
    }

    public int getAssertionCount()
    {
        return assertionsSupport.getAssertionCount();
    }

    public TestAssertion getAssertionAt( int c )
    {
        return assertionsSupport.getAssertionAt( c );
    }

    public void removeAssertion( TestAssertion assertion )
    {
        assertionsSupport.removeAssertion( ( WsdlMessageAssertion )assertion );
    }

    public AssertionStatus getAssertionStatus()
    {
        return assertionsSupport.getAssertionStatus();
    }

    public String getAssertableContent()
    {
        return lastResult == null ? null : lastResult.getMockRequest().getRequestContent();
    }

    public String getAssertableContentAsXml()
    {
        return getAssertableContent();
    }

    public String getDefaultAssertableContent()
    {
        WsdlOperation operation = getOperation();
        return operation == null ? "" : operation.createRequest( true );
    }

    public TestAssertionRegistry.AssertableType getAssertableType()
    {
        return TestAssertionRegistry.AssertableType.REQUEST;
    }

    public List<TestAssertion> getAssertionList()
    {
        return new ArrayList<TestAssertion>( assertionsSupport.getAssertionList() );
    }

    public TestAssertion getAssertionByName( String name )
    {
        return assertionsSupport.getAssertionByName( name );
    }

    public Interface getInterface()
    {
        WsdlOperation operation = getOperation();
        return operation == null ? null : operation.getInterface();
    }

    public TestAssertion cloneAssertion( TestAssertion source, String name )
    {
        return assertionsSupport.cloneAssertion( source, name );
    }

    public Map<String, TestAssertion> getAssertions()
    {
        return assertionsSupport.getAssertions();
    }

    public TestAssertion moveAssertion( int ix, int offset )
    {
        return assertionsSupport.moveAssertion( ix, offset );
    }

    public void release()
    {
        assertionsSupport.release();
        if( mockService != null )
            mockService.release();
        super.release();
    }
}
