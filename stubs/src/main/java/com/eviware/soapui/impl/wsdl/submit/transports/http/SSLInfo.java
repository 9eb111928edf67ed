// Stand-in for the host framework's description of an SSL session: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit.transports.http;

import java.security.cert.Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

public class SSLInfo
{
    private final String cipherSuite;
    private final String protocol;
    private Certificate[] peerCertificates;

    public SSLInfo( SSLSession session )
    {
        cipherSuite = session.getCipherSuite();
        protocol = session.getProtocol();
        try
        {
            peerCertificates = session.getPeerCertificates();
        }
        catch( SSLPeerUnverifiedException e )
        {
            peerCertificates = new Certificate[0];
        }
    }

    public String getCipherSuite()
    {
        return cipherSuite;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public Certificate[] getPeerCertificates()
    {
        return peerCertificates;
    }

    public String toString()
    {
        return protocol + " " + cipherSuite;
    }
}
