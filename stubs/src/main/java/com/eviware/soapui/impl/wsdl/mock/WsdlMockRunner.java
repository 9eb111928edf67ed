// Stand-in for the host framework's mock service runner: serves the mock operations over HTTP on 127.0.0.1
// (Jetty's servlet API, so run listeners get the servlet request and response).
package com.eviware.soapui.impl.wsdl.mock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.support.types.StringToStringsMap;

public class WsdlMockRunner implements MockRunner
{
    private static final Logger log = Logger.getLogger( WsdlMockRunner.class );
    private final WsdlMockService mockService;
    private final WsdlMockRunContext context;
    private Server server;
    private volatile WsdlMockResult lastResult;

    public WsdlMockRunner( WsdlMockService mockService )
    {
        this.mockService = mockService;
        this.context = new WsdlMockRunContext( mockService, this );
    }

    // serves the mock service's path on 127.0.0.1 through an embedded servlet container
    public void start() throws IOException
    {
        // This stub binds to the loopback address only, while soapUI's mock runner listens on all
        // interfaces unless the mock service is set to bind to its host only.
        server = new Server( new InetSocketAddress( "127.0.0.1", mockService.getPort() ) );
        server.setHandler( new AbstractHandler()
        {
            public void handle( String target, Request baseRequest, HttpServletRequest request,
                                HttpServletResponse response ) throws IOException
            {
                if( !target.startsWith( mockService.getPath() ) )
                    return;
                baseRequest.setHandled( true );
                dispatchRequest( request, response );
            }
        } );
        try
        {
            server.start();
        }
        catch( Exception e )
        {
            server = null;
            throw e instanceof IOException ? ( IOException )e : new IOException( e );
        }
        for( MockRunListener l : mockService.getMockRunListeners() )
            l.onMockRunnerStart( this );
    }

    // answers a request the servlet container received; a run listener may answer it instead
    public void dispatchRequest( HttpServletRequest request, HttpServletResponse response ) throws IOException
    {
        for( MockRunListener l : mockService.getMockRunListeners() )
            if( l.onMockRequest( this, request, response ) != null )
                return;
        StringToStringsMap headers = new StringToStringsMap();
        for( Enumeration<String> names = request.getHeaderNames(); names.hasMoreElements(); )
        {
            String name = names.nextElement();
            for( Enumeration<String> values = request.getHeaders( name ); values.hasMoreElements(); )
                headers.add( name, values.nextElement() );
        }
        // Every request is read here as a SOAP call and passed on to an operation, including a GET
        // for ?WSDL. soapUI's mock runner, unlike this stub, answers such a ?WSDL request with the
        // service's WSDL.
        WsdlMockRequest mockRequest = new WsdlMockRequest( new String( request.getInputStream().readAllBytes(),
                StandardCharsets.UTF_8 ), headers, request.getMethod(), request.getPathInfo() == null ? "/"
                : request.getPathInfo(), request.getProtocol(), context );
        mockRequest.setHttpExchange( request, response );
        Answer answer = answer( mockRequest );
        response.setStatus( answer.status );
        response.setContentType( answer.contentType );
        response.setContentLength( answer.body.length );
        response.getOutputStream().write( answer.body );
        response.flushBuffer();
        reported( answer );
    }

    private static class Answer
    {
        int status = 200;
        String contentType;
        byte[] body;
        WsdlMockResult result;
    }

    private Answer answer( WsdlMockRequest request )
    {
        long start = System.nanoTime();
        Answer answer = new Answer();
        String body;
        answer.contentType = request.getSoapVersion().getContentType() + ";charset=UTF-8";
        try
        {
            WsdlMockOperation op = findOperation( request );
            if( op == null )
                throw new DispatchException( "Missing operation for request" );
            answer.result = op.dispatchRequest( request );
            answer.result.setTimeTaken( ( System.nanoTime() - start ) / 1000000 );
            body = answer.result.getResponseContent();
        }
        catch( Exception e )
        {
            answer.status = 500;
            answer.result = null;
            SoapVersion v = request.getSoapVersion();
            body = "<soapenv:Envelope xmlns:soapenv=\"" + v.getEnvelopeNamespace() + "\"><soapenv:Body><soapenv:Fault>"
                    + "<faultcode>" + v.getReceiverFaultCode() + "</faultcode><faultstring>" + e.getMessage()
                    + "</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>";
        }
        answer.body = ( body == null ? "" : body ).getBytes( StandardCharsets.UTF_8 );
        return answer;
    }

    // reported once the answer is out, so that a step waiting for it may stop the runner
    private void reported( Answer answer )
    {
        if( answer.result != null )
        {
            lastResult = answer.result;
            for( MockRunListener l : mockService.getMockRunListeners() )
                l.onMockResult( answer.result );
        }
    }

    // matches the SOAP action first, then the element inside the body
    private WsdlMockOperation findOperation( WsdlMockRequest request )
    {
        String action = request.getSoapAction();
        QName bodyElement = null;
        try
        {
            XmlCursor c = XmlObject.Factory.parse( request.getRequestContent() ).newCursor();
            if( c.toFirstChild() && c.toChild( request.getSoapVersion().getBodyQName() ) && c.toFirstChild() )
                bodyElement = c.getName();
            c.dispose();
        }
        catch( Exception e )
        {
            bodyElement = null;
        }
        WsdlMockOperation byElement = null;
        for( int i = 0; i < mockService.getMockOperationCount(); i++ )
        {
            WsdlMockOperation op = mockService.getMockOperationAt( i );
            WsdlOperation operation = op.getOperation();
            if( operation == null )
                continue;
            if( action != null && action.length() > 0 && action.equals( operation.getAction() ) )
                return op;
            try
            {
                if( bodyElement != null && bodyElement.equals( operation.getRequestBodyElementQName() ) )
                    byElement = op;
            }
            catch( Exception e )
            {
                // definition not readable: skip matching by element
            }
        }
        if( byElement == null && mockService.getMockOperationCount() == 1 )
            return mockService.getMockOperationAt( 0 );
        return byElement;
    }

    public WsdlMockRunContext getMockContext()
    {
        return context;
    }

    public WsdlMockService getMockService()
    {
        return mockService;
    }

    public synchronized void stop()
    {
        if( server != null )
        {
            try
            {
                server.stop();
            }
            catch( Exception e )
            {
                log.warn( "Failed to stop mock service [" + mockService.getName() + "]: " + e );
            }
            server = null;
            for( MockRunListener l : mockService.getMockRunListeners() )
                l.onMockRunnerStop( this );
        }
    }

    public boolean isRunning()
    {
        return server != null;
    }

    public WsdlMockResult getLastResult()
    {
        return lastResult;
    }
}
