// Stand-in for the host framework's builder of sample SOAP messages: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support.soap;

import java.util.HashMap;
import java.util.Map;

import javax.wsdl.BindingOperation;
import javax.wsdl.Part;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlUtils;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.impl.wsdl.support.xsd.SampleXmlUtil;

/**
 * Whatever buildOptional and alwaysBuildHeaders say, these flags are ignored here: every part is
 * built and the soapenv:Header stays empty. In soapUI the message builder honours both flags and
 * can fill in header parts.
 */
public class SoapMessageBuilder
{
    private final WsdlInterface iface;
    private Map<QName, String[]> multiValues = new HashMap<QName, String[]>();

    public SoapMessageBuilder( WsdlInterface iface )
    {
        this.iface = iface;
    }

    public void setMultiValues( Map<QName, String[]> multiValues )
    {
        this.multiValues = multiValues == null ? new HashMap<QName, String[]>() : multiValues;
    }

    public SoapVersion getSoapVersion()
    {
        return iface.getSoapVersion();
    }

    public String buildEmptyMessage()
    {
        SoapVersion v = getSoapVersion();
        return "<soapenv:Envelope xmlns:soapenv=\"" + v.getEnvelopeNamespace() + "\">\n   <soapenv:Header/>\n   <soapenv:Body/>\n</soapenv:Envelope>";
    }

    public String buildSoapMessageFromInput( BindingOperation bindingOperation, boolean buildOptional )
    {
        return buildUnchecked( bindingOperation, WsdlUtils.getInputParts( bindingOperation ), false );
    }

    public String buildSoapMessageFromInput( BindingOperation bindingOperation, boolean buildOptional,
                                             boolean alwaysBuildHeaders )
    {
        return buildSoapMessageFromInput( bindingOperation, buildOptional );
    }

    public String buildSoapMessageFromOutput( BindingOperation bindingOperation, boolean buildOptional,
                                              boolean alwaysBuildHeaders )
    {
        return buildSoapMessageFromOutput( bindingOperation, buildOptional );
    }

    public String buildSoapMessageFromOutput( BindingOperation bindingOperation, boolean buildOptional )
    {
        return buildUnchecked( bindingOperation, WsdlUtils.getOutputParts( bindingOperation ), true );
    }

    private String buildUnchecked( BindingOperation bindingOperation, Part[] parts, boolean response )
    {
        try
        {
            return build( bindingOperation, parts, response );
        }
        catch( RuntimeException e )
        {
            throw e;
        }
        catch( Exception e )
        {
            throw new IllegalStateException( "Failed to build message: " + e.getMessage(), e );
        }
    }

    // a fault response whose detail holds a sample of each part of the fault message
    public String buildFault( MessagePart.FaultPart faultPart )
    {
        SoapVersion v = getSoapVersion();
        XmlObject xml;
        try
        {
            xml = XmlObject.Factory.parse( buildEmptyMessage() );
        }
        catch( XmlException e )
        {
            throw new IllegalStateException( e );
        }
        XmlCursor cursor = xml.newCursor();
        cursor.toFirstChild();
        cursor.toChild( v.getBodyQName() );
        cursor.toEndToken();
        String ns = v.getEnvelopeNamespace();
        cursor.beginElement( v.getFaultQName() );
        if( v == SoapVersion.Soap12 )
        {
            cursor.beginElement( new QName( ns, "Code" ) );
            cursor.insertElementWithText( new QName( ns, "Value" ), v.getReceiverFaultCode() );
            cursor.toNextToken();
            cursor.beginElement( new QName( ns, "Reason" ) );
            cursor.insertElementWithText( new QName( ns, "Text" ), "?" );
            cursor.toNextToken();
            cursor.beginElement( new QName( ns, "Detail" ) );
        }
        else
        {
            cursor.insertElementWithText( "faultcode", v.getReceiverFaultCode() );
            cursor.insertElementWithText( "faultstring", "?" );
            cursor.beginElement( "detail" );
        }
        SampleXmlUtil sample = new SampleXmlUtil( false );
        for( MessagePart.ContentPart part : faultPart.getContentParts() )
        {
            cursor.beginElement( part.getPartElementName() );
            if( part.getSchemaType() != null )
                sample.createSampleForType( part.getSchemaType(), cursor );
            else
                cursor.insertChars( "?" );
            cursor.toNextToken();
        }
        cursor.dispose();
        return xml.xmlText( new XmlOptions().setSavePrettyPrint() );
    }

    private String build( BindingOperation bindingOperation, Part[] parts, boolean response ) throws Exception
    {
        WsdlContext context = iface.getWsdlContext();
        SchemaTypeLoader loader = context.getSchemaTypeLoader();
        SoapVersion v = getSoapVersion();
        XmlObject xml = XmlObject.Factory.parse( buildEmptyMessage() );
        XmlCursor cursor = xml.newCursor();
        cursor.toFirstChild();
        cursor.toChild( v.getBodyQName() );
        cursor.toEndToken();
        boolean rpc = WsdlUtils.isRpc( context.getDefinition(), bindingOperation );
        SampleXmlUtil sample = new SampleXmlUtil( response ? WsdlUtils.isOutputSoapEncoded( bindingOperation )
                : WsdlUtils.isInputSoapEncoded( bindingOperation ) );
        if( rpc )
        {
            String ns = WsdlUtils.getSoapBodyNamespace( response ? bindingOperation.getBindingOutput()
                    .getExtensibilityElements() : bindingOperation.getBindingInput().getExtensibilityElements() );
            cursor.beginElement( new QName( ns == null ? "" : ns, bindingOperation.getName() + ( response ? "Response" : "" ) ) );
        }
        for( Part part : parts )
        {
            if( part.getElementName() != null )
            {
                SchemaGlobalElement element = loader.findElement( part.getElementName() );
                cursor.beginElement( part.getElementName() );
                if( element != null )
                    sample.createSampleForType( element.getType(), cursor );
                cursor.toNextToken();
            }
            else
            {
                cursor.beginElement( part.getName() );
                SchemaType type = part.getTypeName() == null ? null : loader.findType( part.getTypeName() );
                if( type != null )
                    sample.createSampleForType( type, cursor );
                else
                    cursor.insertChars( "?" );
                cursor.toNextToken();
            }
        }
        cursor.dispose();
        return xml.xmlText( new XmlOptions().setSavePrettyPrint() );
    }
}
