// Stand-in for the host framework's REST resource (a path of a REST service): written from this project's callers.
package com.eviware.soapui.impl.rest;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.config.RestMethodConfig;
import com.eviware.soapui.config.RestResourceConfig;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.support.AbstractHttpOperation;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Request;

public class RestResource extends AbstractWsdlModelItem<RestResourceConfig> implements AbstractHttpOperation
{
    public static final String PATH_PROPERTY = "path";

    private final AbstractRestService service;
    private final RestResource parentResource;
    private final List<RestMethod> methods = new ArrayList<RestMethod>();
    private final List<RestResource> resources = new ArrayList<RestResource>();
    private final RestParamsPropertyHolder params;

    public RestResource( AbstractRestService service, RestResourceConfig config )
    {
        this( service, null, config );
    }

    public RestResource( RestResource parentResource, RestResourceConfig config )
    {
        this( parentResource.getService(), parentResource, config );
    }

    private RestResource( AbstractRestService service, RestResource parentResource, RestResourceConfig config )
    {
        super( config, parentResource == null ? service : parentResource, "/rest_resource.png" );
        this.service = service;
        this.parentResource = parentResource;
        if( config.getParameters() == null )
            config.addNewParameters();
        params = new RestParamsPropertyHolder( this, config.getParameters() );
        for( RestMethodConfig methodConfig : config.getMethodList() )
            methods.add( new RestMethod( this, methodConfig ) );
        for( RestResourceConfig resourceConfig : config.getResourceList() )
            resources.add( new RestResource( this, resourceConfig ) );
    }

    void collectResources( List<RestResource> result )
    {
        result.add( this );
        for( RestResource resource : resources )
            resource.collectResources( result );
    }

    public AbstractRestService getService()
    {
        return service;
    }

    public AbstractRestService getInterface()
    {
        return service;
    }

    public RestResource getParentResource()
    {
        return parentResource;
    }

    public String getPath()
    {
        return getConfig().getPath() == null ? "" : getConfig().getPath();
    }

    public void setPath( String path )
    {
        String old = getPath();
        getConfig().setPath( path );
        notifyPropertyChanged( PATH_PROPERTY, old, path );
    }

    public String getFullPath()
    {
        return getFullPath( true );
    }

    /**
     * The paths of the parent resources and this one joined, with the service's base path first
     * when includeBasePath is set.
     */
    public String getFullPath( boolean includeBasePath )
    {
        String base = parentResource == null ? ( includeBasePath ? service.getBasePath() : "" )
                : parentResource.getFullPath( includeBasePath );
        String path = getPath();
        if( base.endsWith( "/" ) && path.startsWith( "/" ) )
            return base + path.substring( 1 );
        if( base.length() > 0 && !base.endsWith( "/" ) && path.length() > 0 && !path.startsWith( "/" ) )
            return base + "/" + path;
        return base + path;
    }

    public RestParamsPropertyHolder getParams()
    {
        return params;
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

    public List<RestMethod> getRestMethodList()
    {
        return new ArrayList<RestMethod>( methods );
    }

    public int getRestMethodCount()
    {
        return methods.size();
    }

    public RestMethod getRestMethodAt( int index )
    {
        return methods.get( index );
    }

    public RestMethod getRestMethodByName( String name )
    {
        for( RestMethod method : methods )
            if( method.getName().equals( name ) )
                return method;
        return null;
    }

    public RestMethod addNewMethod( String name )
    {
        RestMethodConfig methodConfig = getConfig().addNewMethod();
        methodConfig.setName( name );
        RestMethod method = new RestMethod( this, methodConfig );
        methods.add( method );
        notifyPropertyChanged( "childMethods", null, method );
        return method;
    }

    /**
     * Adds a copy of the method (with its requests) under the given name.
     */
    public RestMethod cloneMethod( RestMethod source, String name )
    {
        RestMethodConfig methodConfig = getConfig().addNewMethod();
        methodConfig.set( source.getConfig().copy() );
        methodConfig.setName( name );
        methodConfig.setId( java.util.UUID.randomUUID().toString() );
        RestMethod method = new RestMethod( this, methodConfig );
        methods.add( method );
        notifyPropertyChanged( "childMethods", null, method );
        return method;
    }

    /**
     * Adds a copy of the resource (with its methods and child resources) as a child, under the given
     * name.
     */
    public RestResource cloneResource( RestResource source, String name )
    {
        RestResourceConfig resourceConfig = getConfig().addNewResource();
        resourceConfig.set( source.getConfig().copy() );
        resourceConfig.setName( name );
        resourceConfig.setId( java.util.UUID.randomUUID().toString() );
        RestResource resource = new RestResource( this, resourceConfig );
        resources.add( resource );
        service.fireOperationAdded( resource );
        return resource;
    }

    public void deleteMethod( RestMethod method )
    {
        int index = methods.indexOf( method );
        if( index < 0 )
            return;
        methods.remove( index );
        notifyPropertyChanged( "childMethods", method, null );
        getConfig().removeMethod( index );
        method.release();
    }

    public List<RestResource> getChildResourceList()
    {
        return new ArrayList<RestResource>( resources );
    }

    public int getChildResourceCount()
    {
        return resources.size();
    }

    public RestResource addNewChildResource( String name, String path )
    {
        RestResourceConfig resourceConfig = getConfig().addNewResource();
        resourceConfig.setName( name );
        resourceConfig.setPath( path );
        RestResource resource = new RestResource( this, resourceConfig );
        resources.add( resource );
        service.fireOperationAdded( resource );
        return resource;
    }

    public void deleteChildResource( RestResource resource )
    {
        int index = resources.indexOf( resource );
        if( index < 0 )
            return;
        resources.remove( index );
        service.fireOperationRemoved( resource );
        getConfig().removeResource( index );
        resource.release();
    }

    public List<? extends ModelItem> getChildren()
    {
        List<ModelItem> result = new ArrayList<ModelItem>( resources );
        result.addAll( methods );
        return result;
    }

    public Attachment.AttachmentEncoding getAttachmentEncoding( String part, boolean isRequest )
    {
        return Attachment.AttachmentEncoding.NONE;
    }

    public void moveRequest( int index, int offset )
    {
    }

    public boolean isUnidirectional()
    {
        return false;
    }

    public boolean isBidirectional()
    {
        return true;
    }

    public List<Request> getRequestList()
    {
        List<Request> result = new ArrayList<Request>();
        for( RestMethod method : methods )
            result.addAll( method.getRequestList() );
        return result;
    }

    public Request getRequestAt( int index )
    {
        return getRequestList().get( index );
    }

    public Request getRequestByName( String name )
    {
        for( Request request : getRequestList() )
            if( request.getName().equals( name ) )
                return request;
        return null;
    }

    public int getRequestCount()
    {
        return getRequestList().size();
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
        return "";
    }

    public String createResponse( boolean buildOptional )
    {
        return "";
    }

    public void release()
    {
        for( RestMethod method : methods )
            method.release();
        for( RestResource resource : resources )
            resource.release();
        super.release();
    }
}
