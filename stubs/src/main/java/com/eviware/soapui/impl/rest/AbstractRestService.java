// Stand-in for the host framework's base of REST services: written from this project's callers.
package com.eviware.soapui.impl.rest;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.config.RestResourceConfig;
import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wadl.WadlDefinitionContext;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;

public abstract class AbstractRestService extends AbstractInterface<RestServiceConfig, RestResource>
{
    private final List<RestResource> resources = new ArrayList<RestResource>();

    protected AbstractRestService( WsdlProject project, RestServiceConfig config )
    {
        super( config, project, "/rest_service.png" );
        for( RestResourceConfig resourceConfig : config.getResourceList() )
            resources.add( new RestResource( this, resourceConfig ) );
    }

    public String getBasePath()
    {
        return getConfig().getBasePath() == null ? "" : getConfig().getBasePath();
    }

    public void setBasePath( String basePath )
    {
        String old = getBasePath();
        getConfig().setBasePath( basePath );
        notifyPropertyChanged( "basePath", old, basePath );
    }

    public String getDefinition()
    {
        return getConfig().getDefinition();
    }

    public void setDefinition( String definition )
    {
        getConfig().setDefinition( definition );
    }

    private WadlDefinitionContext definitionContext;

    /**
     * The WADL context of the service's definition; null without definition.
     */
    public WadlDefinitionContext getDefinitionContext()
    {
        String definition = getDefinition();
        if( definition == null || definition.trim().length() == 0 )
            return null;
        if( definitionContext == null || !definition.equals( definitionContext.getUrl() ) )
            definitionContext = new WadlDefinitionContext( definition, this );
        return definitionContext;
    }

    // never null: without definition a context without schemas
    public WadlDefinitionContext getWadlContext()
    {
        WadlDefinitionContext context = getDefinitionContext();
        return context != null ? context : new WadlDefinitionContext( "", this );
    }

    public String getInterfaceType()
    {
        return "rest";
    }

    public String getType()
    {
        return "rest";
    }

    public String getTechnicalId()
    {
        return getConfig().getId();
    }

    public boolean isDefinitionShareble()
    {
        return true;
    }

    public List<RestResource> getResourceList()
    {
        return new ArrayList<RestResource>( resources );
    }

    public List<RestResource> getAllResources()
    {
        List<RestResource> result = new ArrayList<RestResource>();
        for( RestResource resource : resources )
            resource.collectResources( result );
        return result;
    }

    public RestResource getResourceByFullPath( String path )
    {
        for( RestResource resource : getAllResources() )
            if( resource.getFullPath().equals( path ) )
                return resource;
        return null;
    }

    public List<RestResource> getResourcesByFullPath( String path )
    {
        List<RestResource> result = new ArrayList<RestResource>();
        for( RestResource resource : getAllResources() )
            if( resource.getFullPath().equals( path ) )
                result.add( resource );
        return result;
    }

    public RestResource addNewResource( String name, String path )
    {
        RestResourceConfig resourceConfig = getConfig().addNewResource();
        resourceConfig.setName( name );
        resourceConfig.setPath( path );
        RestResource resource = new RestResource( this, resourceConfig );
        resources.add( resource );
        fireOperationAdded( resource );
        return resource;
    }

    /**
     * Adds a copy of the resource (with its methods and child resources) under the given name.
     */
    public RestResource cloneResource( RestResource source, String name )
    {
        RestResourceConfig resourceConfig = getConfig().addNewResource();
        resourceConfig.set( source.getConfig().copy() );
        resourceConfig.setName( name );
        resourceConfig.setId( java.util.UUID.randomUUID().toString() );
        RestResource resource = new RestResource( this, resourceConfig );
        resources.add( resource );
        fireOperationAdded( resource );
        return resource;
    }

    public void deleteResource( RestResource resource )
    {
        int index = resources.indexOf( resource );
        if( index < 0 )
            return;
        resources.remove( index );
        fireOperationRemoved( resource );
        getConfig().removeResource( index );
        resource.release();
    }

    public RestResource getOperationAt( int index )
    {
        return getAllResources().get( index );
    }

    public int getOperationCount()
    {
        return getAllResources().size();
    }

    public RestResource getOperationByName( String name )
    {
        for( RestResource resource : getAllResources() )
            if( resource.getName().equals( name ) )
                return resource;
        return null;
    }

    public List<Operation> getOperationList()
    {
        return new ArrayList<Operation>( getAllResources() );
    }

    public List<? extends ModelItem> getChildren()
    {
        return getResourceList();
    }

    public void release()
    {
        for( RestResource resource : resources )
            resource.release();
        super.release();
    }
}
