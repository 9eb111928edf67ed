// Stand-in for the host framework's SOAP operation (a WSDL binding operation): written from this project's callers.
package com.eviware.soapui.impl.wsdl;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Part;
import javax.wsdl.extensions.ElementExtensible;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeLoader;

import com.eviware.soapui.config.OperationConfig;
import com.eviware.soapui.config.WsdlRequestConfig;
import com.eviware.soapui.impl.support.AbstractHttpOperation;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Request;

public class WsdlOperation extends AbstractWsdlModelItem<OperationConfig> implements AbstractHttpOperation
{
    public static final String STYLE_DOCUMENT = "Document";
    public static final String STYLE_RPC = "RPC";

    private final WsdlInterface iface;
    private final List<WsdlRequest> requests = new ArrayList<WsdlRequest>();

    public WsdlOperation( WsdlInterface iface, OperationConfig config )
    {
        super( config, iface, "/operation.gif" );
        this.iface = iface;
        for( WsdlRequestConfig rc : config.getCallList() )
            requests.add( new WsdlRequest( this, rc, false ) );
    }

    public WsdlInterface getInterface()
    {
        return iface;
    }

    public String getBindingOperationName()
    {
        return getConfig().getBindingOperationName();
    }

    public String getInputName()
    {
        return getConfig().getInputName();
    }

    public String getOutputName()
    {
        return getConfig().getOutputName();
    }

    public String getAction()
    {
        return getConfig().getAction();
    }

    public String getType()
    {
        return "SOAP";
    }

    public boolean isOneWay()
    {
        try
        {
            BindingOperation bop = getBindingOperation();
            return bop != null && bop.getBindingOutput() == null;
        }
        catch( Exception e )
        {
            return false;
        }
    }

    public boolean isUnidirectional()
    {
        return isOneWay();
    }

    public boolean isBidirectional()
    {
        return !isOneWay();
    }

    public void initFromBindingOperation( BindingOperation bindingOperation )
    {
        OperationConfig config = getConfig();
        config.setName( bindingOperation.getName() );
        config.setBindingOperationName( bindingOperation.getName() );
        config.setInputName( bindingOperation.getBindingInput() == null ? null : bindingOperation.getBindingInput().getName() );
        config.setOutputName( bindingOperation.getBindingOutput() == null ? null : bindingOperation.getBindingOutput()
                .getName() );
        String action = WsdlUtils.getSoapAction( bindingOperation );
        config.setAction( action == null ? "" : action );
        notifyPropertyChanged( "operation", null, this );
    }

    public BindingOperation findBindingOperation( Definition definition )
    {
        Binding binding = iface.getBindingName() == null ? null : definition.getBinding( iface.getBindingName() );
        BindingOperation result = WsdlUtils.findBindingOperation( binding, getBindingOperationName(), getInputName(),
                getOutputName() );
        return result != null ? result : WsdlUtils.findBindingOperation( definition, getBindingOperationName(), getInputName(),
                getOutputName() );
    }

    public BindingOperation getBindingOperation()
    {
        try
        {
            return findBindingOperation( iface.getWsdlContext().getDefinition() );
        }
        catch( Exception e )
        {
            return null;
        }
    }

    public String createRequest( boolean buildOptional )
    {
        BindingOperation bop = getBindingOperation();
        try
        {
            return bop == null ? iface.getMessageBuilder().buildEmptyMessage() : iface.getMessageBuilder()
                    .buildSoapMessageFromInput( bop, buildOptional );
        }
        catch( Exception e )
        {
            return iface.getMessageBuilder().buildEmptyMessage();
        }
    }

    public String createResponse( boolean buildOptional )
    {
        BindingOperation bop = getBindingOperation();
        try
        {
            return bop == null || bop.getBindingOutput() == null ? iface.getMessageBuilder().buildEmptyMessage() : iface
                    .getMessageBuilder().buildSoapMessageFromOutput( bop, buildOptional );
        }
        catch( Exception e )
        {
            return iface.getMessageBuilder().buildEmptyMessage();
        }
    }

    // the element of the request body (the operation element for RPC); null when the definition has none
    public QName getRequestBodyElementQName()
    {
        BindingOperation bop = getBindingOperation();
        if( bop == null )
            return null;
        return getBodyElementQName( bop, bop.getBindingInput(), bop.getName(), WsdlUtils.getInputParts( bop ) );
    }

    // the element of the response body (the operation element with "Response" appended for RPC); null when the
    // definition has none
    public QName getResponseBodyElementQName()
    {
        BindingOperation bop = getBindingOperation();
        if( bop == null || bop.getBindingOutput() == null )
            return null;
        return getBodyElementQName( bop, bop.getBindingOutput(), bop.getName() + "Response", WsdlUtils.getOutputParts( bop ) );
    }

    // for RPC the element rpcName in the namespace of the soap:body of the binding's input or output, else the
    // element of the first part that has one
    private QName getBodyElementQName( BindingOperation bop, ElementExtensible binding, String rpcName, Part[] parts )
    {
        if( WsdlUtils.isRpc( iface.getWsdlContext().getDefinition(), bop ) )
        {
            String ns = WsdlUtils.getSoapBodyNamespace( binding.getExtensibilityElements() );
            return new QName( ns == null ? "" : ns, rpcName );
        }
        for( Part part : parts )
            if( part.getElementName() != null )
                return part.getElementName();
        return null;
    }

    // one part per fault of the operation, holding the parts of the fault message
    public MessagePart.FaultPart[] getFaultParts()
    {
        List<MessagePart.FaultPart> result = new ArrayList<MessagePart.FaultPart>();
        BindingOperation bop = getBindingOperation();
        if( bop != null && bop.getOperation() != null )
            for( Object f : bop.getOperation().getFaults().keySet() )
                result.add( new WsdlFaultPart( String.valueOf( f ), WsdlUtils.getFaultParts( bop, String.valueOf( f ) ) ) );
        return result.toArray( new MessagePart.FaultPart[result.size()] );
    }

    private class WsdlFaultPart implements MessagePart.FaultPart
    {
        private final String name;
        private final Part[] parts;

        WsdlFaultPart( String name, Part[] parts )
        {
            this.name = name;
            this.parts = parts;
        }

        public String getName()
        {
            return name;
        }

        public String getDescription()
        {
            return "Fault [" + name + "] of operation [" + getName() + "]";
        }

        public PartType getPartType()
        {
            return PartType.FAULT;
        }

        public ContentPart[] getContentParts()
        {
            ContentPart[] result = new ContentPart[parts.length];
            for( int i = 0; i < parts.length; i++ )
                result[i] = new WsdlContentPart( parts[i] );
            return result;
        }
    }

    private class WsdlContentPart implements MessagePart.ContentPart
    {
        private final Part part;

        WsdlContentPart( Part part )
        {
            this.part = part;
        }

        public String getName()
        {
            return part.getName();
        }

        public String getDescription()
        {
            return "Part [" + part.getName() + "]";
        }

        public PartType getPartType()
        {
            return PartType.CONTENT;
        }

        public QName getPartElementName()
        {
            return part.getElementName() != null ? part.getElementName() : new QName( part.getName() );
        }

        public SchemaType getSchemaType()
        {
            try
            {
                SchemaTypeLoader loader = getInterface().getWsdlContext().getSchemaTypeLoader();
                if( part.getElementName() != null )
                {
                    SchemaGlobalElement element = loader.findElement( part.getElementName() );
                    return element == null ? null : element.getType();
                }
                return part.getTypeName() == null ? null : loader.findType( part.getTypeName() );
            }
            catch( Exception e )
            {
                return null;
            }
        }
    }

    public MessagePart[] getDefaultRequestParts()
    {
        BindingOperation bop = getBindingOperation();
        return bop == null ? new MessagePart[0] : messageParts( WsdlUtils.getInputParts( bop ), bop, true );
    }

    public MessagePart[] getDefaultResponseParts()
    {
        BindingOperation bop = getBindingOperation();
        return bop == null ? new MessagePart[0] : messageParts( WsdlUtils.getOutputParts( bop ), bop, false );
    }

    // one part per part of the WSDL message: an attachment part where the binding sends it as MIME content
    private MessagePart[] messageParts( Part[] parts, BindingOperation bop, boolean input )
    {
        MessagePart[] result = new MessagePart[parts.length];
        for( int i = 0; i < parts.length; i++ )
            result[i] = ( input ? WsdlUtils.isAttachmentInputPart( parts[i], bop ) : WsdlUtils.isAttachmentOutputPart(
                    parts[i], bop ) ) ? new HttpAttachmentPart( parts[i].getName(), null ) : new WsdlContentPart( parts[i] );
        return result;
    }

    /**
     * This stub gives NONE for every part and direction, while the real WsdlOperation works out
     * the encoding from the part's schema type in the definition.
     */
    public Attachment.AttachmentEncoding getAttachmentEncoding( String part, boolean isRequest )
    {
        return Attachment.AttachmentEncoding.NONE;
    }

    // requests

    public WsdlRequest addNewRequest( String name )
    {
        WsdlRequestConfig rc = getConfig().addNewCall();
        rc.setName( name );
        WsdlRequest request = new WsdlRequest( this, rc, false );
        String[] endpoints = iface.getEndpoints();
        if( endpoints.length > 0 )
            request.setEndpoint( endpoints[0] );
        requests.add( request );
        notifyPropertyChanged( "requests", null, request );
        return request;
    }

    public void removeRequest( WsdlRequest request )
    {
        int ix = requests.indexOf( request );
        if( ix < 0 )
            return;
        requests.remove( ix );
        notifyPropertyChanged( "requests", request, null );
        request.release();
        getConfig().removeCall( ix );
    }

    public void moveRequest( int index, int offset )
    {
        int target = Math.max( 0, Math.min( requests.size() - 1, index + offset ) );
        if( target == index )
            return;
        WsdlRequest request = requests.remove( index );
        requests.add( target, request );
        notifyPropertyChanged( "requests", null, request );
    }

    public WsdlRequest getRequestAt( int index )
    {
        return requests.get( index );
    }

    public WsdlRequest getRequestByName( String name )
    {
        for( WsdlRequest r : requests )
            if( r.getName().equals( name ) )
                return r;
        return null;
    }

    public List<Request> getRequestList()
    {
        return new ArrayList<Request>( requests );
    }

    public int getRequestCount()
    {
        return requests.size();
    }

    public List<? extends ModelItem> getChildren()
    {
        return new ArrayList<WsdlRequest>( requests );
    }

    public void beforeSave()
    {
        for( WsdlRequest r : requests )
            r.beforeSave();
    }

    public void release()
    {
        for( WsdlRequest r : requests )
            r.release();
        super.release();
    }
}
