// Stand-in for the host framework's HTTP response interface: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit.transports.http;

import java.net.URL;

import com.eviware.soapui.impl.wsdl.submit.transports.http.support.metrics.SoapUIMetrics;
import com.eviware.soapui.model.iface.Response;

public interface HttpResponse extends Response
{
    int getStatusCode();

    URL getURL();

    String getMethod();

    String getHttpVersion();

    SSLInfo getSSLInfo();

    SoapUIMetrics getMetrics();

    void setResponseContent( String responseContent );
}
