// Stand-in for the host framework's registry of request transports: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit;

import java.util.HashMap;
import java.util.Map;

import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpClientRequestTransport;

public class RequestTransportRegistry
{
    private static final Map<String, RequestTransport> transports = new HashMap<String, RequestTransport>();

    static
    {
        HttpClientRequestTransport http = new HttpClientRequestTransport();
        transports.put( "http", http );
        transports.put( "https", http );
    }

    public static synchronized RequestTransport getTransport( String scheme )
    {
        return transports.get( scheme == null ? "http" : scheme.toLowerCase() );
    }

    public static synchronized void addTransport( String scheme, RequestTransport transport )
    {
        transports.put( scheme.toLowerCase(), transport );
    }
}
