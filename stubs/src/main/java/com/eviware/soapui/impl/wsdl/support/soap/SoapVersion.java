// Stand-in for the host framework's SOAP version description: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support.soap;

import javax.xml.namespace.QName;

/**
 * Here SoapVersion is a class with exactly two instances, made by a private constructor, so
 * identity checks such as v == SoapVersion.Soap12 hold. In soapUI, SoapVersion is an interface
 * that separate SOAP 1.1 and SOAP 1.2 classes implement.
 */
public class SoapVersion
{
    public static final SoapVersion Soap11 = new SoapVersion( "SOAP 1.1", "http://schemas.xmlsoap.org/soap/envelope/",
            "text/xml", "http://schemas.xmlsoap.org/soap/encoding/", "Client", "Server" );
    public static final SoapVersion Soap12 = new SoapVersion( "SOAP 1.2", "http://www.w3.org/2003/05/soap-envelope",
            "application/soap+xml", "http://www.w3.org/2003/05/soap-encoding", "Sender", "Receiver" );

    private final String name;
    private final String envelopeNamespace;
    private final String contentType;
    private final String encodingNamespace;
    private final String senderFaultCode;
    private final String receiverFaultCode;

    private SoapVersion( String name, String envelopeNamespace, String contentType, String encodingNamespace,
                         String senderFaultCode, String receiverFaultCode )
    {
        this.name = name;
        this.envelopeNamespace = envelopeNamespace;
        this.contentType = contentType;
        this.encodingNamespace = encodingNamespace;
        this.senderFaultCode = senderFaultCode;
        this.receiverFaultCode = receiverFaultCode;
    }

    public static SoapVersion[] getSoapVersions()
    {
        return new SoapVersion[] { Soap11, Soap12 };
    }

    public static SoapVersion forNamespace( String ns )
    {
        return Soap12.envelopeNamespace.equals( ns ) ? Soap12 : Soap11.envelopeNamespace.equals( ns ) ? Soap11 : null;
    }

    public String getName()
    {
        return name;
    }

    public String getEnvelopeNamespace()
    {
        return envelopeNamespace;
    }

    public String getEncodingNamespace()
    {
        return encodingNamespace;
    }

    public String getContentType()
    {
        return contentType;
    }

    public String getContentTypeHttpHeader( String encoding, String soapAction )
    {
        String ct = contentType + ( encoding == null || encoding.length() == 0 ? "" : ";charset=" + encoding );
        if( this == Soap12 && soapAction != null && soapAction.length() > 0 )
            ct += ";action=" + soapAction;
        return ct;
    }

    public QName getEnvelopeQName()
    {
        return new QName( envelopeNamespace, "Envelope" );
    }

    public QName getBodyQName()
    {
        return new QName( envelopeNamespace, "Body" );
    }

    public QName getHeaderQName()
    {
        return new QName( envelopeNamespace, "Header" );
    }

    public QName getFaultQName()
    {
        return new QName( envelopeNamespace, "Fault" );
    }

    public String getSenderFaultCode()
    {
        return senderFaultCode;
    }

    public String getReceiverFaultCode()
    {
        return receiverFaultCode;
    }

    public String toString()
    {
        return name;
    }
}
