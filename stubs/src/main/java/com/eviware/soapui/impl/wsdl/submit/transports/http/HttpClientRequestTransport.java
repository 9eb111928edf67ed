// Stand-in for the host framework's HTTP transport (Apache HttpClient): written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit.transports.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.submit.RequestFilter;
import com.eviware.soapui.impl.wsdl.submit.RequestTransport;
import com.eviware.soapui.impl.wsdl.submit.filters.EndpointStrategyRequestFilter;
import com.eviware.soapui.impl.wsdl.submit.filters.HttpAuthenticationRequestFilter;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.listener.SoapUIListenerRegistry;

public class HttpClientRequestTransport implements RequestTransport
{
    private final List<RequestFilter> filters = new ArrayList<RequestFilter>();

    public HttpClientRequestTransport()
    {
        filters.add( new EndpointStrategyRequestFilter() );
        filters.add( new HttpAuthenticationRequestFilter() );
    }

    public synchronized void addRequestFilter( RequestFilter filter )
    {
        filters.add( filter );
    }

    public synchronized void removeRequestFilter( RequestFilter filter )
    {
        filters.remove( filter );
    }

    public synchronized void replaceRequestFilter( Class<? extends RequestFilter> filterClass, RequestFilter newFilter )
    {
        for( int i = 0; i < filters.size(); i++ )
            if( filterClass.isInstance( filters.get( i ) ) )
            {
                filters.set( i, newFilter );
                return;
            }
        filters.add( newFilter );
    }

    // the request filters of the listener registry (event handlers among them), then this transport's own
    private synchronized RequestFilter[] filters()
    {
        List<RequestFilter> all = SoapUIListenerRegistry.getListenersThen( RequestFilter.class, filters );
        return all.toArray( new RequestFilter[all.size()] );
    }

    public void abortRequest( SubmitContext submitContext )
    {
        Object method = submitContext.getProperty( HttpAuthenticationRequestFilter.HTTP_METHOD );
        if( method instanceof ExtendedHttpMethod )
            ( ( ExtendedHttpMethod )method ).abort();
    }

    public Response sendRequest( SubmitContext context, Request request ) throws Exception
    {
        String endpoint = PropertyExpander.expandProperties( context, request.getEndpoint() );
        if( endpoint == null || endpoint.length() == 0 )
            throw new Exception( "Missing endpoint for request [" + request.getName() + "]" );
        boolean hasBody = true;
        ExtendedPostMethod method;
        if( request instanceof RestRequestInterface && ( ( RestRequestInterface )request ).getRestMethod() != null )
        {
            RestRequestInterface rest = ( RestRequestInterface )request;
            method = new ExtendedPostMethod( buildRestUri( context, endpoint, rest ) );
            method.setMethod( rest.getMethod().name() );
            hasBody = rest.hasRequestBody();
            for( TestProperty p : rest.getParams().getPropertyList() )
                if( ( ( RestParamProperty )p ).getStyle() == RestParamsPropertyHolder.ParameterStyle.HEADER && p.getValue() != null )
                    method.setHeader( p.getName(), PropertyExpander.expandProperties( context, p.getValue() ) );
        }
        else
        {
            method = new ExtendedPostMethod( endpoint );
            // a plain HTTP request (no REST method defined) is a GET unless it has content
            if( request instanceof RestRequestInterface && ( request.getRequestContent() == null
                    || request.getRequestContent().length() == 0 ) )
            {
                method.setMethod( "GET" );
                hasBody = false;
            }
        }
        context.setProperty( HttpAuthenticationRequestFilter.HTTP_METHOD, method );
        context.setProperty( REQUEST_URI, endpoint );
        for( RequestFilter f : filters() )
            f.filterRequest( context, request );

        String content = PropertyExpander.expandProperties( context, request.getRequestContent() );
        String encoding = request.getEncoding() == null || request.getEncoding().length() == 0 ? "UTF-8" : request.getEncoding();
        String mimeType = "text/xml";
        if( request instanceof WsdlRequest )
        {
            WsdlRequest wsdlRequest = ( WsdlRequest )request;
            SoapVersion sv = wsdlRequest.getOperation().getInterface().getSoapVersion();
            String action = wsdlRequest.getOperation().getAction();
            mimeType = sv.getContentType();
            if( sv == SoapVersion.Soap11 )
                method.setHeader( "SOAPAction", "\"" + ( action == null ? "" : action ) + "\"" );
            else if( action != null && action.length() > 0 )
                mimeType += ";action=\"" + action + "\"";
        }
        if( request instanceof RestRequestInterface && ( ( RestRequestInterface )request ).getMediaType() != null )
            mimeType = ( ( RestRequestInterface )request ).getMediaType();
        // The body always goes out as one string entity. SoapUI can send a request's attachments
        // as MIME or MTOM parts, but this stub never does.
        if( hasBody )
            method.setEntity( new StringEntity( content == null ? "" : content, ContentType.create( mimeType.split( ";" )[0],
                    encoding ) ) );
        if( mimeType.contains( ";" ) )
            method.setHeader( "Content-Type", mimeType + ";charset=" + encoding );

        int timeout = 0;
        try
        {
            timeout = Integer.parseInt( PropertyExpander.expandProperties( context, request.getTimeout() ) );
        }
        catch( Exception e )
        {
            timeout = 0;
        }
        if( timeout > 0 )
            method.setConfig( RequestConfig.custom().setSocketTimeout( timeout ).setConnectTimeout( timeout ).build() );

        // A new default client is built for each request and closed once the body has been read.
        // SoapUI's own transport applies its global proxy and SSL preferences to the client, and
        // none of those settings take effect here.
        try( CloseableHttpClient client = HttpClients.createDefault() )
        {
            method.initStartTime();
            org.apache.http.HttpResponse httpResponse = client.execute( method );
            method.afterWriteRequest();
            method.setHttpResponse( httpResponse );
            method.getResponseBody();
            // A null session is always passed here, so no SSLInfo is recorded and getSSLInfo stays
            // null even for https endpoints. SoapUI shows the SSL details of such connections.
            method.afterReadResponse( null );
        }
        catch( Exception e )
        {
            method.setFailed( e );
            throw e;
        }

        Response response = request instanceof WsdlRequest ? new WsdlResponse( method, ( WsdlRequest )request, context )
                : new BaseHttpResponse( method, ( AbstractHttpRequestInterface<?> )request, context );
        for( RequestFilter f : filters() )
        {
            f.afterRequest( context, request );
            f.afterRequest( context, response );
        }
        return response;
    }

    // endpoint + resource path with its template parameters filled in + the query parameters
    private static String buildRestUri( SubmitContext context, String endpoint, RestRequestInterface request )
            throws UnsupportedEncodingException
    {
        String path = request.getPath() == null ? "" : request.getPath();
        StringBuilder query = new StringBuilder();
        for( TestProperty p : request.getParams().getPropertyList() )
        {
            RestParamProperty param = ( RestParamProperty )p;
            String value = PropertyExpander.expandProperties( context, param.getValue() );
            if( param.getStyle() == RestParamsPropertyHolder.ParameterStyle.TEMPLATE )
                path = path.replace( "{" + param.getName() + "}", value == null ? "" : URLEncoder.encode( value, "UTF-8" ) );
            else if( param.getStyle() == RestParamsPropertyHolder.ParameterStyle.QUERY && value != null && value.length() > 0 )
                query.append( query.length() == 0 ? "?" : "&" ).append( URLEncoder.encode( param.getName(), "UTF-8" ) )
                        .append( '=' ).append( URLEncoder.encode( value, "UTF-8" ) );
        }
        if( endpoint.endsWith( "/" ) && path.startsWith( "/" ) )
            path = path.substring( 1 );
        return endpoint + path + query;
    }
}
