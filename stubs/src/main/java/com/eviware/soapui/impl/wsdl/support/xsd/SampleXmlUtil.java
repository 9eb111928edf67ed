// Stand-in for the host framework's sample XML builder: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support.xsd;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlCursor;

public class SampleXmlUtil
{
    public static final QName XSI_TYPE = new QName( "http://www.w3.org/2001/XMLSchema-instance", "type" );
    public static final QName ENC_ARRAYTYPE = new QName( "http://schemas.xmlsoap.org/soap/encoding/", "arrayType" );
    public static final QName ENC_OFFSET = new QName( "http://schemas.xmlsoap.org/soap/encoding/", "offset" );
    public static final Set<QName> SKIPPED_SOAP_ATTRS = new HashSet<QName>( Arrays.asList( new QName(
            "http://schemas.xmlsoap.org/soap/encoding/", "id" ), new QName( "http://schemas.xmlsoap.org/soap/encoding/",
            "href" ), ENC_OFFSET ) );

    private final boolean soapEnc;

    public SampleXmlUtil( boolean soapEnc )
    {
        this.soapEnc = soapEnc;
    }

    // writes an element of the type with sample content at the cursor
    public void createSampleForType( SchemaType type, XmlCursor cursor )
    {
        if( type.isSimpleType() || type.getContentType() == SchemaType.SIMPLE_CONTENT )
        {
            cursor.insertChars( sampleValue( type ) );
            return;
        }
        for( SchemaProperty attr : type.getAttributeProperties() )
            if( !soapEnc || !SKIPPED_SOAP_ATTRS.contains( attr.getName() ) )
                cursor.insertAttributeWithValue( attr.getName(), sampleValue( attr.getType() ) );
        SchemaParticle particle = type.getContentModel();
        if( particle != null )
            processParticle( particle, cursor );
    }

    private void processParticle( SchemaParticle particle, XmlCursor cursor )
    {
        switch( particle.getParticleType() )
        {
        // Each element is written exactly once here, whatever its minOccurs or maxOccurs, whereas
        // the real builder can mark optional and repeated elements with comments.
        case SchemaParticle.ELEMENT :
            cursor.beginElement( particle.getName() );
            if( particle.getType() != null )
                createSampleForType( particle.getType(), cursor );
            cursor.toNextToken();
            break;
        case SchemaParticle.SEQUENCE :
        case SchemaParticle.ALL :
            for( SchemaParticle child : particle.getParticleChildren() )
                processParticle( child, cursor );
            break;
        // Only the first option of a choice is written in this stub, whereas the real builder
        // writes every option under a comment that announces the choice.
        case SchemaParticle.CHOICE :
            if( particle.getParticleChildren().length > 0 )
                processParticle( particle.getParticleChildren()[0], cursor );
            break;
        default :
            break;
        }
    }

    private static String sampleValue( SchemaType type )
    {
        if( type == null )
            return "?";
        if( type.getEnumerationValues() != null && type.getEnumerationValues().length > 0 )
            return type.getEnumerationValues()[0].getStringValue();
        return "?";
    }
}
