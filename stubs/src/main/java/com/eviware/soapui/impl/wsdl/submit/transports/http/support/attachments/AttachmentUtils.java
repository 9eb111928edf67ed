// Stand-in for the host framework's attachment helper: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit.transports.http.support.attachments;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

public class AttachmentUtils
{
    // the swaRef type of the WS-I Attachments Profile: a reference to a SOAP-with-attachments part
    public static final QName SWA_REF = new QName( "http://ws-i.org/profiles/basic/1.1/xsd", "swaRef" );

    public static boolean isSwaRefType( SchemaType type )
    {
        for( SchemaType t = type; t != null; t = t.getBaseType() )
            if( SWA_REF.equals( t.getName() ) )
                return true;
        return false;
    }
}
