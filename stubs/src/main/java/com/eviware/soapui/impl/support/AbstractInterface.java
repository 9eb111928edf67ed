// Stand-in for the host framework's base of config-backed interfaces (services): written from this project's callers.
package com.eviware.soapui.impl.support;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;

public abstract class AbstractInterface<T extends InterfaceConfig, O extends Operation> extends AbstractWsdlModelItem<T>
        implements Interface
{
    private final List<InterfaceListener> interfaceListeners = new ArrayList<InterfaceListener>();

    protected AbstractInterface( T config, WsdlProject project, String icon )
    {
        super( config, project, icon );
    }

    public WsdlProject getProject()
    {
        return ( WsdlProject )getParent();
    }

    public abstract String getDefinition();

    public abstract AbstractDefinitionContext getDefinitionContext();

    public abstract O getOperationAt( int index );

    public abstract O getOperationByName( String name );

    @SuppressWarnings( "unchecked" )
    public List<O> getAllOperations()
    {
        List<O> result = new ArrayList<O>();
        for( int c = 0; c < getOperationCount(); c++ )
            result.add( getOperationAt( c ) );
        return result;
    }

    public String[] getEndpoints()
    {
        return getConfig().getEndpoints() == null ? new String[0] : getConfig().getEndpoints().getEntryArray();
    }

    public void addEndpoint( String endpoint )
    {
        if( endpoint == null || endpoint.trim().length() == 0 )
            return;
        for( String e : getEndpoints() )
            if( e.equals( endpoint ) )
                return;
        if( getConfig().getEndpoints() == null )
            getConfig().addNewEndpoints();
        String[] old = getEndpoints();
        getConfig().getEndpoints().addEntry( endpoint );
        notifyPropertyChanged( ENDPOINT_PROPERTY, old, getEndpoints() );
    }

    public void removeEndpoint( String endpoint )
    {
        String[] endpoints = getEndpoints();
        for( int c = 0; c < endpoints.length; c++ )
        {
            if( endpoints[c].equals( endpoint ) )
            {
                getConfig().getEndpoints().removeEntry( c );
                notifyPropertyChanged( ENDPOINT_PROPERTY, endpoints, getEndpoints() );
                return;
            }
        }
    }

    public void addInterfaceListener( InterfaceListener listener )
    {
        interfaceListeners.add( listener );
    }

    public void removeInterfaceListener( InterfaceListener listener )
    {
        interfaceListeners.remove( listener );
    }

    public InterfaceListener[] getInterfaceListeners()
    {
        return interfaceListeners.toArray( new InterfaceListener[interfaceListeners.size()] );
    }

    public void fireOperationAdded( Operation operation )
    {
        for( InterfaceListener listener : getInterfaceListeners() )
            listener.operationAdded( operation );
    }

    public void fireOperationUpdated( Operation operation )
    {
        for( InterfaceListener listener : getInterfaceListeners() )
            listener.operationUpdated( operation );
    }

    public void fireOperationRemoved( Operation operation )
    {
        for( InterfaceListener listener : getInterfaceListeners() )
            listener.operationRemoved( operation );
    }

    public void fireRequestAdded( Request request )
    {
        for( InterfaceListener listener : getInterfaceListeners() )
            listener.requestAdded( request );
    }

    public void fireRequestRemoved( Request request )
    {
        for( InterfaceListener listener : getInterfaceListeners() )
            listener.requestRemoved( request );
    }

    public void fireRequestMoved( Request request, int ix, int offset )
    {
        fireIndexedPropertyChange( "requestMoved", ix + offset, ix, request );
    }

    public boolean isCached()
    {
        return getDefinitionContext() != null && getDefinitionContext().isCached();
    }

    public void resetConfigOnMove( ModelItemConfig config )
    {
        setConfig( ( T )config );
    }

    public void release()
    {
        interfaceListeners.clear();
        super.release();
    }
}
