// Stand-in for the host framework's POST method with timing and response data: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit.transports.http;

import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.SSLSession;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

import com.eviware.soapui.impl.wsdl.submit.transports.http.support.metrics.SoapUIMetrics;

public class ExtendedPostMethod extends HttpPost implements ExtendedHttpMethod, HttpStatusHolder
{
    private final HttpMethodSupport support = new HttpMethodSupport();
    private String methodName = "POST";

    public ExtendedPostMethod( String uri )
    {
        super( uri );
    }

    // the HTTP verb sent (POST unless set, e.g. GET or PUT for REST requests)
    public String getMethod()
    {
        return methodName;
    }

    /**
     * HttpPost, which this class extends, always reports POST from getMethod. This override lets
     * one object carry GET, PUT or DELETE, and HttpClient builds the request line from getMethod,
     * so the stored name is the verb actually sent.
     */
    public void setMethod( String methodName )
    {
        this.methodName = methodName;
    }

    public String getDumpFile()
    {
        return support.getDumpFile();
    }

    public void setDumpFile( String dumpFile )
    {
        support.setDumpFile( dumpFile );
    }

    public void afterReadResponse( SSLSession sslSession )
    {
        support.afterReadResponse( sslSession );
    }

    public String getResponseCharSet()
    {
        return support.getResponseCharset();
    }

    public org.apache.http.HttpEntity getRequestEntity()
    {
        return getEntity();
    }

    public long getMaxSize()
    {
        return support.getMaxSize();
    }

    public void setMaxSize( long maxSize )
    {
        support.setMaxSize( maxSize );
    }

    public long getResponseReadTime()
    {
        return support.getResponseReadTime();
    }

    public long getResponseReadTimeNanos()
    {
        return support.getResponseReadTimeNanos();
    }

    public boolean hasResponse()
    {
        return support.hasHttpResponse();
    }

    public void afterWriteRequest()
    {
        support.afterWriteRequest();
    }

    public void initStartTime()
    {
        support.initStartTime();
    }

    public long getTimeTaken()
    {
        return support.getTimeTaken();
    }

    public long getStartTime()
    {
        return support.getStartTime();
    }

    public SSLInfo getSSLInfo()
    {
        return support.getSSLInfo();
    }

    public String getResponseContentType()
    {
        return support.getResponseContentType();
    }

    public URL getURL()
    {
        try
        {
            return getURI().toURL();
        }
        catch( MalformedURLException e )
        {
            return null;
        }
    }

    public Throwable getFailureCause()
    {
        return support.getFailureCause();
    }

    public boolean isFailed()
    {
        return support.isFailed();
    }

    public void setFailed( Throwable failureCause )
    {
        support.setFailed( failureCause );
    }

    public byte[] getDecompressedResponseBody()
    {
        return support.getDecompressedResponseBody();
    }

    public void setDecompress( boolean decompress )
    {
        support.setDecompress( decompress );
    }

    public void setHttpResponse( HttpResponse httpResponse )
    {
        support.setHttpResponse( httpResponse );
    }

    public HttpResponse getHttpResponse()
    {
        return support.getHttpResponse();
    }

    public boolean hasHttpResponse()
    {
        return support.hasHttpResponse();
    }

    public byte[] getResponseBody()
    {
        try
        {
            return support.getResponseBody();
        }
        catch( java.io.IOException e )
        {
            support.setFailed( e );
            return null;
        }
    }

    public String getResponseBodyAsString()
    {
        return support.getResponseBodyAsString();
    }

    public SoapUIMetrics getMetrics()
    {
        return support.getMetrics();
    }

    public Header[] getAllResponseHeaders()
    {
        return support.hasHttpResponse() ? support.getHttpResponse().getAllHeaders() : new Header[0];
    }

    public int getResponseStatusCode()
    {
        return support.hasHttpResponse() ? support.getHttpResponse().getStatusLine().getStatusCode() : 0;
    }

    public String getResponseStatusLine()
    {
        return support.hasHttpResponse() ? support.getHttpResponse().getStatusLine().toString() : null;
    }
}
