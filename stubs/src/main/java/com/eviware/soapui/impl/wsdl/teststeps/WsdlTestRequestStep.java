// Stand-in for the host framework's SOAP Request test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.config.WsdlRequestConfig;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.OperationTestStep;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestStepResult.TestStepStatus;
import com.eviware.soapui.support.UISupport;

public class WsdlTestRequestStep extends WsdlTestStepWithProperties implements OperationTestStep, HttpRequestTestStep,
        com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer
{
    public static final String INTERFACE_SETTING = "interface";
    public static final String OPERATION_SETTING = "operation";

    private WsdlTestRequest testRequest;
    private volatile Submit submit;

    public WsdlTestRequestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        super( testCase, config, true, forLoadTest );
        if( config.getConfig() == null )
            config.addNewConfig();
        WsdlOperation operation = findOperation();
        if( operation != null )
            testRequest = new WsdlTestRequest( operation, ( WsdlRequestConfig )config.getConfig().changeType(
                    WsdlRequestConfig.type ), this, forLoadTest );
        addProperty( new DefaultTestStepProperty( "Endpoint", false, new DefaultTestStepProperty.PropertyHandler()
        {
            public String getValue( DefaultTestStepProperty property )
            {
                return testRequest == null ? null : testRequest.getEndpoint();
            }

            public void setValue( DefaultTestStepProperty property, String value )
            {
                if( testRequest != null )
                    testRequest.setEndpoint( value );
            }
        }, this ) );
        addProperty( new DefaultTestStepProperty( "Request", false, new DefaultTestStepProperty.PropertyHandler()
        {
            public String getValue( DefaultTestStepProperty property )
            {
                return testRequest == null ? null : testRequest.getRequestContent();
            }

            public void setValue( DefaultTestStepProperty property, String value )
            {
                if( testRequest != null )
                    testRequest.setRequestContent( value );
            }
        }, this ) );
        addProperty( new DefaultTestStepProperty( "Response", true, new DefaultTestStepProperty.PropertyHandler()
        {
            public String getValue( DefaultTestStepProperty property )
            {
                return testRequest == null || testRequest.getResponse() == null ? null : testRequest.getResponse()
                        .getContentAsString();
            }

            public void setValue( DefaultTestStepProperty property, String value )
            {
            }
        }, this ) );
        if( !forLoadTest )
            setIcon( UISupport.createImageIcon( "/request.gif" ) );
    }

    private WsdlOperation findOperation()
    {
        if( getSettings() == null || getProject() == null )
            return null;
        AbstractInterface<?, ?> iface = getProject().getInterfaceByName( getSettings().getString( INTERFACE_SETTING, null ) );
        return iface instanceof WsdlInterface ? ( ( WsdlInterface )iface ).getOperationByName( getSettings().getString(
                OPERATION_SETTING, null ) ) : null;
    }

    // the property expansions in the request of this step
    public com.eviware.soapui.model.propertyexpansion.PropertyExpansion[] getPropertyExpansions()
    {
        // Only the request content is scanned in this stub; soapUI's step also collects expansions
        // from the endpoint, the credentials and other request settings, and from its assertions.
        return com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils.extractPropertyExpansions( this,
                getTestRequest(), "requestContent" ).toArray( new com.eviware.soapui.model.propertyexpansion.PropertyExpansion[0] );
    }

    public WsdlTestRequest getTestRequest()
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

    public WsdlOperation getOperation()
    {
        return testRequest == null ? null : testRequest.getOperation();
    }

    public Collection<Interface> getRequiredInterfaces()
    {
        List<Interface> result = new ArrayList<Interface>();
        if( getOperation() != null )
            result.add( getOperation().getInterface() );
        return result;
    }

    // switches to the copy (same technical id) of the interface this step calls
    public void cloneApiReferences( Set<Interface> origSources, Set<Interface> clonedSources )
    {
        WsdlOperation operation = getOperation();
        if( operation == null || !origSources.contains( operation.getInterface() ) )
            return;
        for( Interface cloned : clonedSources )
        {
            if( cloned instanceof WsdlInterface && cloned.getTechnicalId() != null
                    && cloned.getTechnicalId().equals( operation.getInterface().getTechnicalId() ) )
            {
                getSettings().setString( INTERFACE_SETTING, cloned.getName() );
                WsdlOperation clonedOperation = ( ( WsdlInterface )cloned ).getOperationByName( operation.getName() );
                if( clonedOperation != null )
                    testRequest = new WsdlTestRequest( clonedOperation, testRequest.getConfig(), this, false );
                return;
            }
        }
    }

    public String getDefaultSourcePropertyName()
    {
        return "Response";
    }

    public String getDefaultTargetPropertyName()
    {
        return "Request";
    }

    public List<TestAssertion> getAssertionList()
    {
        return testRequest.getAssertionList();
    }

    public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext context )
    {
        HttpTestRequestStep.HttpRequestStepResult result = new HttpTestRequestStep.HttpRequestStepResult( this );
        if( testRequest == null )
        {
            result.addMessage( "Missing operation for request" );
            result.setStatus( TestStepStatus.FAILED );
            return result;
        }
        result.startTimer();
        try
        {
            submit = testRequest.submit( ( com.eviware.soapui.model.iface.SubmitContext )context, false );
            Submit.Status status = submit.waitUntilFinished();
            result.stopTimer();
            if( status == Submit.Status.ERROR )
            {
                result.setError( submit.getError() );
                return result;
            }
            if( status == Submit.Status.CANCELED )
            {
                result.setStatus( TestStepStatus.CANCELED );
                return result;
            }
            if( submit.getResponse() != null )
                result.setSize( submit.getResponse().getContentLength() );
            WsdlResponseMessageExchange exchange = new WsdlResponseMessageExchange( testRequest );
            result.exchanges = new MessageExchange[] { exchange };
            for( TestAssertion a : testRequest.getAssertionList() )
            {
                WsdlMessageAssertion assertion = ( WsdlMessageAssertion )a;
                AssertionStatus s = assertion.assertResponse( exchange, ( com.eviware.soapui.model.iface.SubmitContext )context );
                if( s == AssertionStatus.FAILED && assertion.getErrors() != null )
                    for( com.eviware.soapui.model.testsuite.AssertionError e : assertion.getErrors() )
                        result.addMessage( "[" + assertion.getName() + "] " + e.getMessage() );
            }
            // Any assertion status other than FAILED gives OK here, including UNKNOWN when the
            // request has no assertions; soapUI reports such a step as UNKNOWN.
            result.setStatus( testRequest.getAssertionStatus() == AssertionStatus.FAILED ? TestStepStatus.FAILED
                    : TestStepStatus.OK );
        }
        catch( Exception e )
        {
            result.stopTimer();
            result.setError( e );
        }
        finally
        {
            submit = null;
        }
        return result;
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
        if( testRequest != null )
            testRequest.release();
        super.release();
    }
}
