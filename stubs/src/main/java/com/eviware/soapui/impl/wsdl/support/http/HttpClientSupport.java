// Stand-in for the host framework's shared HTTP client: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support.http;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

// One pooled client for the whole program, honouring the JVM's proxy and SSL system properties.
public class HttpClientSupport
{
    private static CloseableHttpClient httpClient;

    public static synchronized CloseableHttpClient getHttpClient()
    {
        if( httpClient == null )
            httpClient = HttpClients.createSystem();
        return httpClient;
    }
}
