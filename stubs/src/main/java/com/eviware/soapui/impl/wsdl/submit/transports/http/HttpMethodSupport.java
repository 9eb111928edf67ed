// Stand-in for the host framework's shared state of an extended HTTP method: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit.transports.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.SSLSession;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;

import com.eviware.soapui.impl.wsdl.submit.transports.http.support.metrics.SoapUIMetrics;

public class HttpMethodSupport
{
    private long startTime, timeTaken, responseReadTimeNanos;
    private long maxSize;
    /**
     * Only stored and returned here, never written to. SoapUI saves the response body to the
     * request's dump file when one is set.
     */
    private String dumpFile;
    private boolean decompress = true;
    private Throwable failureCause;
    private SSLInfo sslInfo;
    private HttpResponse httpResponse;
    private byte[] responseBody;
    private final SoapUIMetrics metrics = new SoapUIMetrics();

    public void initStartTime()
    {
        startTime = System.nanoTime();
        metrics.reset();
        metrics.start();
    }

    public void afterWriteRequest()
    {
        metrics.requestSent();
    }

    public void afterReadResponse( SSLSession sslSession )
    {
        timeTaken = ( System.nanoTime() - startTime ) / 1000000;
        responseReadTimeNanos = System.nanoTime() - startTime;
        metrics.responseRead();
        if( sslSession != null )
            sslInfo = new SSLInfo( sslSession );
    }

    public long getTimeTaken()
    {
        return timeTaken;
    }

    public long getStartTime()
    {
        return startTime / 1000000;
    }

    public long getResponseReadTime()
    {
        return responseReadTimeNanos / 1000000;
    }

    public long getResponseReadTimeNanos()
    {
        return responseReadTimeNanos;
    }

    public SSLInfo getSSLInfo()
    {
        return sslInfo;
    }

    public String getDumpFile()
    {
        return dumpFile;
    }

    public void setDumpFile( String dumpFile )
    {
        this.dumpFile = dumpFile;
    }

    public long getMaxSize()
    {
        return maxSize;
    }

    public void setMaxSize( long maxSize )
    {
        this.maxSize = maxSize;
    }

    public boolean isFailed()
    {
        return failureCause != null;
    }

    public Throwable getFailureCause()
    {
        return failureCause;
    }

    public void setFailed( Throwable failureCause )
    {
        this.failureCause = failureCause;
    }

    public void setDecompress( boolean decompress )
    {
        this.decompress = decompress;
    }

    public SoapUIMetrics getMetrics()
    {
        return metrics;
    }

    public HttpResponse getHttpResponse()
    {
        return httpResponse;
    }

    public void setHttpResponse( HttpResponse httpResponse )
    {
        this.httpResponse = httpResponse;
        responseBody = null;
    }

    public boolean hasHttpResponse()
    {
        return httpResponse != null;
    }

    public String getResponseCharset()
    {
        if( httpResponse == null || httpResponse.getEntity() == null )
            return null;
        ContentType ct = ContentType.get( httpResponse.getEntity() );
        return ct == null || ct.getCharset() == null ? null : ct.getCharset().name();
    }

    public String getResponseContentType()
    {
        Header h = httpResponse == null ? null : httpResponse.getFirstHeader( "Content-Type" );
        return h == null ? null : h.getValue();
    }

    // reads the whole body once, up to the maximum size
    public synchronized byte[] getResponseBody() throws IOException
    {
        if( responseBody == null && httpResponse != null && httpResponse.getEntity() != null )
        {
            HttpEntity entity = httpResponse.getEntity();
            try( InputStream in = entity.getContent() )
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while( ( n = in.read( buf ) ) > 0 )
                {
                    out.write( buf, 0, n );
                    if( maxSize > 0 && out.size() >= maxSize )
                        break;
                }
                responseBody = out.toByteArray();
            }
            metrics.setContentLength( responseBody.length );
        }
        return responseBody;
    }

    public byte[] getDecompressedResponseBody()
    {
        try
        {
            byte[] body = getResponseBody();
            if( body == null || !decompress || httpResponse.getFirstHeader( "Content-Encoding" ) == null )
                return body;
            String enc = httpResponse.getFirstHeader( "Content-Encoding" ).getValue().toLowerCase();
            InputStream in = enc.contains( "gzip" ) ? new GZIPInputStream( new java.io.ByteArrayInputStream( body ) )
                    : enc.contains( "deflate" ) ? new InflaterInputStream( new java.io.ByteArrayInputStream( body ) ) : null;
            return in == null ? body : in.readAllBytes();
        }
        catch( IOException e )
        {
            failureCause = e;
            return null;
        }
    }

    public String getResponseBodyAsString()
    {
        byte[] body = getDecompressedResponseBody();
        if( body == null )
            return null;
        String cs = getResponseCharset();
        return new String( body, cs == null ? StandardCharsets.UTF_8 : java.nio.charset.Charset.forName( cs ) );
    }
}
