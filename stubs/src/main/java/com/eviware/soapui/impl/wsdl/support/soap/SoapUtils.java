// Stand-in for the host framework's SOAP helpers: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support.soap;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

public class SoapUtils
{
    // content that is no XML is no fault either
    public static boolean isSoapFault( String content, SoapVersion soapVersion )
    {
        if( content == null || content.trim().length() == 0 )
            return false;
        XmlObject xml;
        try
        {
            xml = XmlObject.Factory.parse( content );
        }
        catch( XmlException e )
        {
            return false;
        }
        XmlCursor cursor = xml.newCursor();
        try
        {
            if( !cursor.toFirstChild() || !cursor.getName().equals( soapVersion.getEnvelopeQName() ) )
                return false;
            if( !cursor.toChild( soapVersion.getBodyQName() ) )
                return false;
            return cursor.toChild( soapVersion.getFaultQName() );
        }
        finally
        {
            cursor.dispose();
        }
    }

    public static SoapVersion deduceSoapVersion( String content )
    {
        try
        {
            XmlCursor cursor = XmlObject.Factory.parse( content ).newCursor();
            try
            {
                return cursor.toFirstChild() ? SoapVersion.forNamespace( cursor.getName().getNamespaceURI() ) : null;
            }
            finally
            {
                cursor.dispose();
            }
        }
        catch( XmlException e )
        {
            return null;
        }
    }
}
