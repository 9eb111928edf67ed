// Stand-in for the host framework's HTTP monitor engine: written from this project's callers.
package com.eviware.soapui.impl.wsdl.monitor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

// Listens on 127.0.0.1 at the given port. With a target URL every request is forwarded to that
// endpoint (path and query appended); without one it works as a plain HTTP proxy that forwards to
// the absolute URL of the request line. Each exchange whose response content type is included is
// reported to the listeners.
public class SoapMonitorEngineImpl implements SoapMonitorEngine
{
    private static final Logger log = Logger.getLogger( SoapMonitorEngineImpl.class );
    private static final String[] HOP_HEADERS = { "connection", "keep-alive", "proxy-connection", "transfer-encoding",
            "content-length", "host", "upgrade", "te", "trailer" };

    private final String targetUrl;
    private HttpServer server;
    private ContentTypes includedContentTypes = ContentTypes.of( "*/*" );

    public SoapMonitorEngineImpl( String targetUrl )
    {
        this.targetUrl = targetUrl == null || targetUrl.trim().length() == 0 ? null : targetUrl.trim();
    }

    public void setIncludedContentTypes( ContentTypes contentTypes )
    {
        includedContentTypes = contentTypes;
    }

    public synchronized void start( final WsdlProject project, int localPort, final SoapMonitorListenerCallBack callBack )
    {
        stop();
        try
        {
            // The monitor listens through the JDK's built-in HTTP server on the loopback address
            // only, unlike soapUI, whose engine runs it on an embedded Jetty server.
            server = HttpServer.create( new InetSocketAddress( "127.0.0.1", localPort ), 0 );
            server.createContext( "/", exchange -> handle( project, callBack, exchange ) );
            server.setExecutor( Executors.newCachedThreadPool() );
            server.start();
            log.info( "HTTP monitor started on port " + localPort );
        }
        catch( IOException e )
        {
            log.error( "Failed to start HTTP monitor on port " + localPort + ": " + e.getMessage() );
            server = null;
        }
    }

    public synchronized void stop()
    {
        if( server != null )
        {
            server.stop( 0 );
            server = null;
        }
    }

    public synchronized boolean isRunning()
    {
        return server != null;
    }

    private URL resolveTarget( URI uri ) throws IOException
    {
        if( targetUrl == null )
        {
            if( !uri.isAbsolute() )
                throw new IOException( "Not a proxy request: " + uri );
            return new URL( uri.getScheme(), uri.getHost(), uri.getPort(), uri.getRawPath() == null ? "/" : uri.getRawPath() );
        }
        String base = targetUrl.endsWith( "/" ) ? targetUrl.substring( 0, targetUrl.length() - 1 ) : targetUrl;
        return new URL( base + ( uri.getRawPath() == null ? "" : uri.getRawPath() ) );
    }

    private void handle( WsdlProject project, SoapMonitorListenerCallBack callBack, HttpExchange exchange ) throws IOException
    {
        try
        {
            URI uri = exchange.getRequestURI();
            URL target = resolveTarget( uri );
            byte[] requestBody = exchange.getRequestBody().readAllBytes();
            StringToStringsMap requestHeaders = new StringToStringsMap();
            for( Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet() )
                for( String v : e.getValue() )
                    requestHeaders.add( e.getKey(), v );

            JProxyServletWsdlMonitorMessageExchange messageExchange = new JProxyServletWsdlMonitorMessageExchange( project,
                    target, uri.getRawQuery(), exchange.getRequestMethod(), requestHeaders, requestBody );
            callBack.fireOnRequest( project );
            callBack.fireBeforeProxy( project );

            long start = System.currentTimeMillis();
            HttpURLConnection connection = ( HttpURLConnection )new URL( target + ( uri.getRawQuery() == null ? "" : "?"
                    + uri.getRawQuery() ) ).openConnection();
            connection.setInstanceFollowRedirects( false );
            connection.setRequestMethod( exchange.getRequestMethod() );
            for( Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet() )
                if( !isHopHeader( e.getKey() ) )
                    for( String v : e.getValue() )
                        connection.addRequestProperty( e.getKey(), v );
            if( requestBody.length > 0 )
            {
                connection.setDoOutput( true );
                try( OutputStream out = connection.getOutputStream() )
                {
                    out.write( requestBody );
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] responseBody = in == null ? new byte[0] : in.readAllBytes();
            long timeTaken = System.currentTimeMillis() - start;

            StringToStringsMap responseHeaders = new StringToStringsMap();
            for( Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet() )
            {
                if( e.getKey() == null || isHopHeader( e.getKey() ) )
                    continue;
                for( String v : e.getValue() )
                {
                    responseHeaders.add( e.getKey(), v );
                    exchange.getResponseHeaders().add( e.getKey(), v );
                }
            }
            exchange.sendResponseHeaders( status, responseBody.length == 0 ? -1 : responseBody.length );
            if( responseBody.length > 0 )
                exchange.getResponseBody().write( responseBody );

            messageExchange.setResponse( status, responseHeaders, responseBody, timeTaken );
            callBack.fireAfterProxy( project, messageExchange );
            if( includedContentTypes.matches( connection.getContentType() ) )
                callBack.fireOnMessageExchange( messageExchange );
        }
        catch( Exception e )
        {
            log.warn( "HTTP monitor failed to forward request: " + e.getMessage() );
            byte[] message = ( "Monitor failed to forward request: " + e.getMessage() ).getBytes( "UTF-8" );
            exchange.sendResponseHeaders( 502, message.length );
            exchange.getResponseBody().write( message );
        }
        finally
        {
            exchange.close();
        }
    }

    private static boolean isHopHeader( String name )
    {
        for( String h : HOP_HEADERS )
            if( h.equalsIgnoreCase( name ) )
                return true;
        return false;
    }
}
