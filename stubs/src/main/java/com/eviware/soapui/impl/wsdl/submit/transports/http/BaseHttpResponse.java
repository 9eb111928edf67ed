// Stand-in for the host framework's base HTTP response: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit.transports.http;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.wsdl.submit.transports.http.support.metrics.SoapUIMetrics;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.support.types.StringToStringsMap;

public class BaseHttpResponse implements HttpResponse
{
    private final AbstractHttpRequestInterface<?> request;
    private final StringToStringsMap requestHeaders = new StringToStringsMap();
    private final StringToStringsMap responseHeaders = new StringToStringsMap();
    private final Map<String, String> properties = new HashMap<String, String>();
    private final long timeTaken, timestamp;
    private final int statusCode;
    private final String method, httpVersion, contentType;
    private final URL url;
    private final SSLInfo sslInfo;
    private final SoapUIMetrics metrics;
    private byte[] rawResponse;
    private byte[] rawRequest;
    private String responseContent;

    public BaseHttpResponse( ExtendedHttpMethod httpMethod, AbstractHttpRequestInterface<?> request,
                             PropertyExpansionContext context )
    {
        this.request = request;
        this.timeTaken = httpMethod.getTimeTaken();
        this.timestamp = System.currentTimeMillis();
        this.method = httpMethod.getMethod();
        this.url = httpMethod.getURL();
        this.sslInfo = httpMethod.getSSLInfo();
        this.metrics = httpMethod.getMetrics();
        this.contentType = httpMethod.getResponseContentType();
        for( Header h : httpMethod.getAllHeaders() )
            requestHeaders.add( h.getName(), h.getValue() );
        if( httpMethod.getHttpResponse() == null && httpMethod instanceof HttpStatusHolder )
        {
            // a method that holds its status itself (no client response behind it)
            statusCode = ( ( HttpStatusHolder )httpMethod ).getResponseStatusCode();
            httpVersion = httpMethod.getProtocolVersion().toString();
            for( Header h : httpMethod.getAllResponseHeaders() )
                responseHeaders.add( h.getName(), h.getValue() );
            rawResponse = httpMethod.getResponseBody();
            responseContent = httpMethod.getResponseBodyAsString();
        }
        else if( httpMethod.hasHttpResponse() )
        {
            org.apache.http.HttpResponse r = httpMethod.getHttpResponse();
            statusCode = r.getStatusLine().getStatusCode();
            httpVersion = r.getStatusLine().getProtocolVersion().toString();
            for( Header h : r.getAllHeaders() )
                responseHeaders.add( h.getName(), h.getValue() );
            rawResponse = httpMethod.getDecompressedResponseBody();
            responseContent = httpMethod.getResponseBodyAsString();
        }
        else
        {
            statusCode = 0;
            httpVersion = null;
        }
        try
        {
            if( httpMethod.getRequestEntity() != null )
                rawRequest = org.apache.http.util.EntityUtils.toByteArray( httpMethod.getRequestEntity() );
        }
        catch( Exception e )
        {
            rawRequest = null;
        }
    }

    public AbstractHttpRequestInterface<?> getRequest()
    {
        return request;
    }

    public String getContentAsString()
    {
        return responseContent;
    }

    public void setResponseContent( String responseContent )
    {
        this.responseContent = responseContent;
    }

    /**
     * Returns the body text unchanged, even when it is JSON or HTML, whereas SoapUI converts such
     * responses to XML for their XML view.
     */
    public String getContentAsXml()
    {
        return getContentAsString();
    }

    public String getContentType()
    {
        return contentType;
    }

    public long getContentLength()
    {
        return rawResponse == null ? 0 : rawResponse.length;
    }

    public String getRequestContent()
    {
        return request == null ? null : request.getRequestContent();
    }

    public long getTimeTaken()
    {
        return timeTaken;
    }

    /**
     * Always empty in this stub, SOAP responses included, whereas SoapUI exposes the MIME parts of
     * a multipart response as attachments.
     */
    public Attachment[] getAttachments()
    {
        return new Attachment[0];
    }

    public Attachment[] getAttachmentsForPart( String partName )
    {
        return new Attachment[0];
    }

    public StringToStringsMap getRequestHeaders()
    {
        return requestHeaders;
    }

    public StringToStringsMap getResponseHeaders()
    {
        return responseHeaders;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public byte[] getRawRequestData()
    {
        return rawRequest;
    }

    public byte[] getRawResponseData()
    {
        return rawResponse;
    }

    public String getProperty( String name )
    {
        return properties.get( name );
    }

    public void setProperty( String name, String value )
    {
        properties.put( name, value );
    }

    public String[] getPropertyNames()
    {
        return properties.keySet().toArray( new String[properties.size()] );
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public URL getURL()
    {
        return url;
    }

    public String getMethod()
    {
        return method;
    }

    public String getHttpVersion()
    {
        return httpVersion;
    }

    public SSLInfo getSSLInfo()
    {
        return sslInfo;
    }

    public SoapUIMetrics getMetrics()
    {
        return metrics;
    }
}
