// Stand-in for the host framework's registry of request transports: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit;

import java.util.HashMap;
import java.util.Map;

import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpClientRequestTransport;

public class RequestTransportRegistry
{
    private static final Map<String, RequestTransport> transports = new HashMap<String, RequestTransport>();

    /**
     * Registers only HTTP and HTTPS and attaches no request filters; the host framework's registry
     * adds its standard filters to the transport.
     */
    static
    {
        HttpClientRequestTransport http = new HttpClientRequestTransport();
        transports.put( "http", http );
        transports.put( "https", http );
    }

    public static synchronized RequestTransport getTransport( String scheme ) throws MissingTransportException
    {
        String key = scheme == null ? "http" : scheme.toLowerCase();
        RequestTransport transport = transports.get( key );
        if( transport == null )
            throw new MissingTransportException( "Missing transport for [" + key + "]" );
        return transport;
    }

    public static synchronized void addTransport( String scheme, RequestTransport transport )
    {
        transports.put( scheme.toLowerCase(), transport );
    }

    public static class MissingTransportException extends Exception
    {
        public MissingTransportException( String message )
        {
            super( message );
        }
    }
}
