// Stand-in for the host framework's schema validator of SOAP messages: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support.wsdl;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import com.eviware.soapui.impl.wsdl.submit.WsdlMessageExchange;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.testsuite.AssertionError;

// Checks that a message is a SOAP envelope and, unless only the envelope is asked for, that each
// element of its Body is valid against its global element in the schemas of the WSDL.
public class WsdlValidator
{
    private final WsdlContext wsdlContext;

    public WsdlValidator( WsdlContext wsdlContext )
    {
        this.wsdlContext = wsdlContext;
    }

    public AssertionError[] assertRequest( WsdlMessageExchange messageExchange, boolean envelopeOnly )
    {
        // The exchange's operation plays no part here: this stub checks Body children only against
        // global schema elements, whereas the real validator checks the request against the parts
        // of its binding operation.
        return validate( messageExchange.getRequestContent(), envelopeOnly );
    }

    private AssertionError[] validate( String content, boolean envelopeOnly )
    {
        List<AssertionError> errors = new ArrayList<AssertionError>();
        if( content == null || content.trim().length() == 0 )
        {
            errors.add( new AssertionError( "Message is empty" ) );
            return errors.toArray( new AssertionError[0] );
        }
        try
        {
            XmlObject xml = XmlObject.Factory.parse( content, new XmlOptions().setLoadLineNumbers() );
            XmlCursor cursor = xml.newCursor();
            cursor.toFirstChild();
            SoapVersion version = SoapVersion.forNamespace( cursor.getName().getNamespaceURI() );
            if( version == null || !cursor.getName().equals( version.getEnvelopeQName() ) )
                errors.add( new AssertionError( "Message is not a SOAP envelope" ) );
            else if( !cursor.toChild( version.getBodyQName() ) )
                errors.add( new AssertionError( "Missing SOAP Body" ) );
            else if( !envelopeOnly && cursor.toFirstChild() )
            {
                SchemaTypeLoader loader = wsdlContext.getSchemaTypeLoader();
                do
                {
                    validateElement( loader, cursor, errors );
                }
                while( cursor.toNextSibling() );
            }
            cursor.dispose();
        }
        catch( XmlException e )
        {
            errors.add( new AssertionError( e.getMessage() ) );
        }
        catch( Exception e )
        {
            errors.add( new AssertionError( "Validation failed: " + e.getMessage() ) );
        }
        return errors.toArray( new AssertionError[errors.size()] );
    }

    private void validateElement( SchemaTypeLoader loader, XmlCursor cursor, List<AssertionError> errors )
            throws XmlException
    {
        SchemaGlobalElement element = loader.findElement( cursor.getName() );
        if( element == null )
        {
            if( !cursor.getName().getLocalPart().equals( "Fault" ) )
                errors.add( new AssertionError( "Missing element definition for [" + cursor.getName() + "]" ) );
            return;
        }
        XmlObject typed = loader.parse( cursor.getObject().xmlText( new XmlOptions().setSaveOuter() ), null,
                new XmlOptions().setLoadLineNumbers() );
        List<XmlError> xmlErrors = new ArrayList<XmlError>();
        typed.validate( new XmlOptions().setErrorListener( xmlErrors ) );
        for( XmlError error : xmlErrors )
            errors.add( new AssertionError( error.getMessage(), error.getLine() ) );
    }
}
