// Stand-in for the host framework's REST method (an HTTP verb of a resource): written from this project's callers.
package com.eviware.soapui.impl.rest;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.config.RestMethodConfig;
import com.eviware.soapui.config.RestParameterConfig;
import com.eviware.soapui.config.RestParametersConfig;
import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.config.RestResourceRepresentationConfig;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.support.AbstractHttpOperation;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Request;

public class RestMethod extends AbstractWsdlModelItem<RestMethodConfig> implements AbstractHttpOperation
{
    private final RestResource resource;
    private final List<RestRequest> requests = new ArrayList<RestRequest>();
    private final List<RestRepresentation> representations = new ArrayList<RestRepresentation>();
    private final RestParamsPropertyHolder params;

    public RestMethod( RestResource resource, RestMethodConfig config )
    {
        super( config, resource, "/rest_method.png" );
        this.resource = resource;
        if( config.getParameters() == null )
            config.addNewParameters();
        params = new RestParamsPropertyHolder( this, config.getParameters() );
        for( RestResourceRepresentationConfig representationConfig : config.getRepresentationList() )
            representations.add( new RestRepresentation( this, representationConfig ) );
        for( RestRequestConfig requestConfig : config.getRequestList() )
            requests.add( new RestRequest( this, requestConfig, false ) );
    }

    public RestResource getResource()
    {
        return resource;
    }

    public AbstractRestService getInterface()
    {
        return resource.getService();
    }

    public RestRequestInterface.HttpMethod getMethod()
    {
        String method = getConfig().getMethod();
        return method == null ? RestRequestInterface.HttpMethod.GET : RestRequestInterface.HttpMethod.valueOf( method );
    }

    public void setMethod( RestRequestInterface.HttpMethod method )
    {
        RestRequestInterface.HttpMethod old = getMethod();
        getConfig().setMethod( method.name() );
        setIcon( getIcon() );
        notifyPropertyChanged( "method", old, method );
    }

    public RestParamsPropertyHolder getParams()
    {
        return params;
    }

    /**
     * The resource's parameters (and its parents') followed by this method's, as one read-only copy.
     */
    public RestParamsPropertyHolder getOverlayParams()
    {
        RestParametersConfig overlay = RestParametersConfig.Factory.newInstance();
        List<RestParamsPropertyHolder> holders = new ArrayList<RestParamsPropertyHolder>();
        for( RestResource r = resource; r != null; r = r.getParentResource() )
            holders.add( 0, r.getParams() );
        holders.add( params );
        for( RestParamsPropertyHolder holder : holders )
            for( RestParameterConfig parameterConfig : holder.getConfig().getParameterList() )
                overlay.addNewParameter().set( parameterConfig );
        return new RestParamsPropertyHolder( this, overlay );
    }

    public RestParamProperty addProperty( String name )
    {
        return params.addProperty( name );
    }

    public RestParamProperty getPropertyAt( int index )
    {
        return params.getPropertyAt( index );
    }

    public int getPropertyCount()
    {
        return params.getPropertyCount();
    }

    public RestRepresentation[] getRepresentations()
    {
        return representations.toArray( new RestRepresentation[representations.size()] );
    }

    public RestRepresentation[] getRepresentations( RestRepresentation.Type type )
    {
        return getRepresentations( type, null );
    }

    public RestRepresentation[] getRepresentations( RestRepresentation.Type type, String mediaType )
    {
        List<RestRepresentation> result = new ArrayList<RestRepresentation>();
        for( RestRepresentation representation : representations )
        {
            if( ( type == null || representation.getType() == type )
                    && ( mediaType == null || mediaType.equals( representation.getMediaType() ) ) )
                result.add( representation );
        }
        return result.toArray( new RestRepresentation[result.size()] );
    }

    public RestRepresentation addNewRepresentation( RestRepresentation.Type type )
    {
        RestRepresentation representation = new RestRepresentation( this, getConfig().addNewRepresentation() );
        representation.setType( type );
        representations.add( representation );
        notifyPropertyChanged( "representations", null, representation );
        return representation;
    }

    public void removeRepresentation( RestRepresentation representation )
    {
        int index = representations.indexOf( representation );
        if( index < 0 )
            return;
        representations.remove( index );
        getConfig().removeRepresentation( index );
        notifyPropertyChanged( "representations", representation, null );
        representation.release();
    }

    public RestRequest addNewRequest( String name )
    {
        RestRequestConfig requestConfig = getConfig().addNewRequest();
        requestConfig.setName( name );
        return addRequest( new RestRequest( this, requestConfig, false ) );
    }

    public RestRequest cloneRequest( RestRequest source, String name )
    {
        RestRequestConfig requestConfig = getConfig().addNewRequest();
        requestConfig.set( source.getConfig().copy() );
        requestConfig.setName( name );
        requestConfig.setId( java.util.UUID.randomUUID().toString() );
        return addRequest( new RestRequest( this, requestConfig, false ) );
    }

    private RestRequest addRequest( RestRequest request )
    {
        requests.add( request );
        getInterface().fireRequestAdded( request );
        return request;
    }

    public void removeRequest( RestRequest request )
    {
        int index = requests.indexOf( request );
        if( index < 0 )
            return;
        requests.remove( index );
        getInterface().fireRequestRemoved( request );
        getConfig().removeRequest( index );
        request.release();
    }

    public List<Request> getRequestList()
    {
        return new ArrayList<Request>( requests );
    }

    public RestRequest getRequestAt( int index )
    {
        return requests.get( index );
    }

    public RestRequest getRequestByName( String name )
    {
        for( RestRequest request : requests )
            if( request.getName().equals( name ) )
                return request;
        return null;
    }

    public int getRequestCount()
    {
        return requests.size();
    }

    public void moveRequest( int index, int offset )
    {
        RestRequest request = requests.remove( index );
        requests.add( index + offset, request );
        getInterface().fireRequestMoved( request, index, offset );
    }

    public List<? extends ModelItem> getChildren()
    {
        return new ArrayList<RestRequest>( requests );
    }

    public Attachment.AttachmentEncoding getAttachmentEncoding( String part, boolean isRequest )
    {
        return Attachment.AttachmentEncoding.NONE;
    }

    public boolean isUnidirectional()
    {
        return false;
    }

    public boolean isBidirectional()
    {
        return true;
    }

    public MessagePart[] getDefaultRequestParts()
    {
        return new MessagePart[0];
    }

    public MessagePart[] getDefaultResponseParts()
    {
        return new MessagePart[0];
    }

    public String createRequest( boolean buildOptional )
    {
        for( RestRepresentation representation : getRepresentations( RestRepresentation.Type.REQUEST ) )
            if( representation.getSampleContent() != null )
                return representation.getSampleContent();
        return "";
    }

    public String createResponse( boolean buildOptional )
    {
        for( RestRepresentation representation : getRepresentations( RestRepresentation.Type.RESPONSE ) )
            if( representation.getSampleContent() != null )
                return representation.getSampleContent();
        return "";
    }

    public void release()
    {
        for( RestRequest request : requests )
            request.release();
        super.release();
    }
}
