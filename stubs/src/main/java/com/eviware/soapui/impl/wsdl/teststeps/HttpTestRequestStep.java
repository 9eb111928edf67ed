// Stand-in for the host framework's HTTP Request test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.MessageExchangeTestStepResult;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.UISupport;

import java.util.function.Consumer;

// A plain HTTP request (endpoint and content, no API definition) kept in the step config; it is sent
// as GET, or as POST when it has content.
public class HttpTestRequestStep extends WsdlTestStepWithProperties implements HttpRequestTestStep
{
    private final RestTestRequest testRequest;
    private volatile Submit submit;

    public HttpTestRequestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        super( testCase, config, true, forLoadTest );
        if( config.getConfig() == null )
            config.addNewConfig();
        // This stub holds a REST test request with no REST method, in a RestRequestConfig, and so
        // cannot choose an HTTP method; the public soapUI step holds an HttpTestRequest built from
        // an HttpRequestConfig, whose HTTP method can be set.
        testRequest = new RestTestRequest( null, ( RestRequestConfig )config.getConfig().changeType(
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
            setIcon( UISupport.createImageIcon( "/http_request.gif" ) );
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
        return send( this, testRequest, new HttpRequestStepResult( this ), ( SubmitContext )context, s -> submit = s );
    }

    // sends the request of this step or of the REST step, waits for the answer and asserts it; running is told
    // of the submit while it runs (null after), so that the step can cancel it
    static HttpRequestStepResult send( WsdlTestStepWithProperties step, RestTestRequest testRequest,
            HttpRequestStepResult result, SubmitContext context, Consumer<Submit> running )
    {
        result.startTimer();
        try
        {
            Submit submit = testRequest.submit( context, false );
            running.accept( submit );
            Submit.Status status = submit.waitUntilFinished();
            result.stopTimer();
            if( status == Submit.Status.ERROR )
                result.setError( submit.getError() );
            else if( status == Submit.Status.CANCELED )
                result.setStatus( TestStepResult.TestStepStatus.CANCELED );
            else
            {
                if( submit.getResponse() != null )
                    result.setSize( submit.getResponse().getContentLength() );
                MessageExchange exchange = new RestResponseMessageExchange( testRequest );
                result.exchanges = new MessageExchange[] { exchange };
                for( TestAssertion a : testRequest.getAssertionList() )
                {
                    WsdlMessageAssertion assertion = ( WsdlMessageAssertion )a;
                    if( assertion.assertProperty( step, "Response", exchange, context ) == AssertionStatus.FAILED
                            && assertion.getErrors() != null )
                        for( AssertionError error : assertion.getErrors() )
                            result.addMessage( "[" + assertion.getName() + "] " + error.getMessage() );
                }
                result.setStatus( testRequest.getAssertionStatus() == AssertionStatus.FAILED ? TestStepResult.TestStepStatus.FAILED
                        : TestStepResult.TestStepStatus.OK );
            }
        }
        catch( Exception e )
        {
            result.stopTimer();
            result.setError( e );
        }
        finally
        {
            running.accept( null );
        }
        return result;
    }

    // the result of this step and of the REST and SOAP steps: it carries the exchange of the sent request
    public static class HttpRequestStepResult extends WsdlTestStepResult implements MessageExchangeTestStepResult
    {
        MessageExchange[] exchanges = new MessageExchange[0];

        public HttpRequestStepResult( WsdlTestStep testStep )
        {
            super( testStep );
        }

        public MessageExchange[] getMessageExchanges()
        {
            return exchanges;
        }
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
