// Stand-in for the host framework's HTTP method with timing and response data: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit.transports.http;

import java.net.URI;
import java.net.URL;

import javax.net.ssl.SSLSession;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

import com.eviware.soapui.impl.wsdl.submit.transports.http.support.metrics.SoapUIMetrics;

public interface ExtendedHttpMethod extends HttpUriRequest
{
    String getDumpFile();

    void setDumpFile( String dumpFile );

    void afterReadResponse( SSLSession sslSession );

    String getResponseCharSet();

    HttpEntity getRequestEntity();

    long getMaxSize();

    void setMaxSize( long maxSize );

    long getResponseReadTime();

    long getResponseReadTimeNanos();

    boolean hasResponse();

    void afterWriteRequest();

    void initStartTime();

    long getTimeTaken();

    long getStartTime();

    SSLInfo getSSLInfo();

    String getResponseContentType();

    URL getURL();

    Throwable getFailureCause();

    boolean isFailed();

    void setFailed( Throwable failureCause );

    byte[] getDecompressedResponseBody();

    void setDecompress( boolean decompress );

    void setURI( URI uri );

    void setHttpResponse( HttpResponse httpResponse );

    HttpResponse getHttpResponse();

    boolean hasHttpResponse();

    byte[] getResponseBody();

    String getResponseBodyAsString();

    SoapUIMetrics getMetrics();

    Header[] getAllResponseHeaders();
}
