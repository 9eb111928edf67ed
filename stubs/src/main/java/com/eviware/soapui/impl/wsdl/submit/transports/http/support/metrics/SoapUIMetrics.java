// Stand-in for the host framework's timing of one HTTP exchange: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit.transports.http.support.metrics;

public class SoapUIMetrics
{
    private long startTime = -1, requestSentTime = -1, responseReadTime = -1;
    private long contentLength = -1;
    private String method, uri;

    public void reset()
    {
        startTime = requestSentTime = responseReadTime = contentLength = -1;
    }

    public void start()
    {
        startTime = System.nanoTime();
    }

    public void requestSent()
    {
        requestSentTime = System.nanoTime();
    }

    public void responseRead()
    {
        responseReadTime = System.nanoTime();
    }

    public long getTotalTime()
    {
        return startTime < 0 || responseReadTime < 0 ? -1 : ( responseReadTime - startTime ) / 1000000;
    }

    public long getTimeTaken()
    {
        return getTotalTime();
    }

    public long getReadTime()
    {
        return requestSentTime < 0 || responseReadTime < 0 ? -1 : ( responseReadTime - requestSentTime ) / 1000000;
    }

    public long getContentLength()
    {
        return contentLength;
    }

    public void setContentLength( long contentLength )
    {
        this.contentLength = contentLength;
    }

    public String getHttpMethod()
    {
        return method;
    }

    public void setHttpMethod( String method )
    {
        this.method = method;
    }

    public String getIpAndPort()
    {
        return uri;
    }

    public void setIpAndPort( String uri )
    {
        this.uri = uri;
    }
}
