// Stand-in for the host framework's WSDL helpers (over wsdl4j): written from this project's callers.
package com.eviware.soapui.impl.wsdl.support.wsdl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.mime.MIMEContent;
import javax.wsdl.extensions.mime.MIMEMultipartRelated;
import javax.wsdl.extensions.mime.MIMEPart;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.extensions.soap12.SOAP12Header;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;

public class WsdlUtils
{
    // a soap:header of a binding input or output
    public static class SoapHeader
    {
        private final QName message;
        private final String part;

        public SoapHeader( QName message, String part )
        {
            this.message = message;
            this.part = part;
        }

        public QName getMessage()
        {
            return message;
        }

        public String getPart()
        {
            return part;
        }
    }

    public static String getTargetNamespace( Definition definition )
    {
        return definition.getTargetNamespace() == null ? "" : definition.getTargetNamespace();
    }

    public static List<SoapHeader> getSoapHeaders( List<?> list )
    {
        List<SoapHeader> result = new ArrayList<SoapHeader>();
        if( list != null )
            for( Object o : list )
            {
                if( o instanceof SOAPHeader )
                    result.add( new SoapHeader( ( ( SOAPHeader )o ).getMessage(), ( ( SOAPHeader )o ).getPart() ) );
                else if( o instanceof SOAP12Header )
                    result.add( new SoapHeader( ( ( SOAP12Header )o ).getMessage(), ( ( SOAP12Header )o ).getPart() ) );
            }
        return result;
    }

    public static String getSoapBodyNamespace( List<?> list )
    {
        if( list != null )
            for( Object o : list )
            {
                if( o instanceof SOAPBody )
                    return ( ( SOAPBody )o ).getNamespaceURI();
                if( o instanceof SOAP12Body )
                    return ( ( SOAP12Body )o ).getNamespaceURI();
            }
        return null;
    }

    private static String getBodyUse( List<?> list )
    {
        if( list != null )
            for( Object o : list )
            {
                if( o instanceof SOAPBody )
                    return ( ( SOAPBody )o ).getUse();
                if( o instanceof SOAP12Body )
                    return ( ( SOAP12Body )o ).getUse();
                if( o instanceof MIMEMultipartRelated )
                    for( Object p : ( ( MIMEMultipartRelated )o ).getMIMEParts() )
                    {
                        String use = getBodyUse( ( ( MIMEPart )p ).getExtensibilityElements() );
                        if( use != null )
                            return use;
                    }
            }
        return null;
    }

    public static boolean isInputSoapEncoded( BindingOperation bindingOperation )
    {
        BindingInput input = bindingOperation.getBindingInput();
        return input != null && "encoded".equals( getBodyUse( input.getExtensibilityElements() ) );
    }

    public static boolean isOutputSoapEncoded( BindingOperation bindingOperation )
    {
        BindingOutput output = bindingOperation.getBindingOutput();
        return output != null && "encoded".equals( getBodyUse( output.getExtensibilityElements() ) );
    }

    public static boolean isRpc( Definition definition, BindingOperation bindingOperation )
    {
        for( Object o : bindingOperation.getExtensibilityElements() )
        {
            if( o instanceof SOAPOperation && ( ( SOAPOperation )o ).getStyle() != null )
                return "rpc".equalsIgnoreCase( ( ( SOAPOperation )o ).getStyle() );
            if( o instanceof SOAP12Operation && ( ( SOAP12Operation )o ).getStyle() != null )
                return "rpc".equalsIgnoreCase( ( ( SOAP12Operation )o ).getStyle() );
        }
        for( Object b : definition.getAllBindings().values() )
            if( ( ( Binding )b ).getBindingOperations().contains( bindingOperation ) )
                for( Object o : ( ( Binding )b ).getExtensibilityElements() )
                {
                    if( o instanceof SOAPBinding )
                        return "rpc".equalsIgnoreCase( ( ( SOAPBinding )o ).getStyle() );
                    if( o instanceof SOAP12Binding )
                        return "rpc".equalsIgnoreCase( ( ( SOAP12Binding )o ).getStyle() );
                }
        return false;
    }

    public static String getSoapAction( BindingOperation bindingOperation )
    {
        for( Object o : bindingOperation.getExtensibilityElements() )
        {
            if( o instanceof SOAPOperation )
                return ( ( SOAPOperation )o ).getSoapActionURI();
            if( o instanceof SOAP12Operation )
                return ( ( SOAP12Operation )o ).getSoapActionURI();
        }
        return null;
    }

    private static Part[] parts( Message message )
    {
        if( message == null )
            return new Part[0];
        List<?> list = message.getOrderedParts( null );
        return list.toArray( new Part[list.size()] );
    }

    public static Part[] getInputParts( BindingOperation bindingOperation )
    {
        return bindingOperation.getOperation() == null || bindingOperation.getOperation().getInput() == null
                ? new Part[0] : parts( bindingOperation.getOperation().getInput().getMessage() );
    }

    public static Part[] getOutputParts( BindingOperation bindingOperation )
    {
        return bindingOperation.getOperation() == null || bindingOperation.getOperation().getOutput() == null
                ? new Part[0] : parts( bindingOperation.getOperation().getOutput().getMessage() );
    }

    public static Part[] getFaultParts( BindingOperation bindingOperation, String faultName )
    {
        if( bindingOperation.getOperation() == null )
            return new Part[0];
        Fault fault = bindingOperation.getOperation().getFault( faultName );
        return fault == null ? new Part[0] : parts( fault.getMessage() );
    }

    private static boolean isAttachmentPart( Part part, List<?> list )
    {
        if( list != null )
            for( Object o : list )
                if( o instanceof MIMEMultipartRelated )
                    for( Object p : ( ( MIMEMultipartRelated )o ).getMIMEParts() )
                        for( Object e : ( ( MIMEPart )p ).getExtensibilityElements() )
                            if( e instanceof MIMEContent && part.getName().equals( ( ( MIMEContent )e ).getPart() ) )
                                return true;
        return false;
    }

    public static boolean isAttachmentInputPart( Part part, BindingOperation bindingOperation )
    {
        return bindingOperation.getBindingInput() != null
                && isAttachmentPart( part, bindingOperation.getBindingInput().getExtensibilityElements() );
    }

    public static boolean isAttachmentOutputPart( Part part, BindingOperation bindingOperation )
    {
        return bindingOperation.getBindingOutput() != null
                && isAttachmentPart( part, bindingOperation.getBindingOutput().getExtensibilityElements() );
    }

    public static BindingOperation findBindingOperation( Binding binding, String bindingOperationName, String inputName,
                                                         String outputName )
    {
        if( binding == null )
            return null;
        for( Object o : binding.getBindingOperations() )
        {
            BindingOperation op = ( BindingOperation )o;
            if( !op.getName().equals( bindingOperationName ) )
                continue;
            if( inputName != null && op.getBindingInput() != null && op.getBindingInput().getName() != null
                    && !inputName.equals( op.getBindingInput().getName() ) )
                continue;
            if( outputName != null && op.getBindingOutput() != null && op.getBindingOutput().getName() != null
                    && !outputName.equals( op.getBindingOutput().getName() ) )
                continue;
            return op;
        }
        return null;
    }

    public static BindingOperation findBindingOperation( Definition definition, String bindingOperationName,
                                                         String inputName, String outputName )
    {
        for( Object b : definition.getAllBindings().values() )
        {
            BindingOperation op = findBindingOperation( ( Binding )b, bindingOperationName, inputName, outputName );
            if( op != null )
                return op;
        }
        return null;
    }

    // finds the fault of the operation whose part element is the element found inside the fault detail
    public static String findSoapFaultPartName( SoapVersion soapVersion, BindingOperation bindingOperation, String message )
            throws Exception
    {
        XmlObject xml = XmlObject.Factory.parse( message );
        XmlCursor cursor = xml.newCursor();
        try
        {
            if( !cursor.toFirstChild() || !cursor.toChild( soapVersion.getBodyQName() )
                    || !cursor.toChild( soapVersion.getFaultQName() ) )
                return null;
            boolean found = soapVersion == SoapVersion.Soap11 ? cursor.toChild( new QName( "", "detail" ) )
                    : cursor.toChild( new QName( soapVersion.getEnvelopeNamespace(), "Detail" ) );
            if( !found || !cursor.toFirstChild() )
                return null;
            QName elementName = cursor.getName();
            Map<?, ?> faults = bindingOperation.getBindingFaults();
            for( Object f : faults.values() )
            {
                String name = ( ( BindingFault )f ).getName();
                for( Part part : getFaultParts( bindingOperation, name ) )
                    if( elementName.equals( part.getElementName() ) )
                        return name;
            }
            return null;
        }
        finally
        {
            cursor.dispose();
        }
    }

    public static Collection<?> getExtensibilityElements( List<?> list, Class<? extends ExtensibilityElement> type )
    {
        List<Object> result = new ArrayList<Object>();
        if( list != null )
            for( Object o : list )
                if( type.isInstance( o ) )
                    result.add( o );
        return result;
    }
}
