// Stand-in for the host framework's registry of factories by factory type: written from this
// project's callers.
package com.eviware.soapui.support.factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoapUIFactoryRegistry
{
    private final Map<Class<?>, List<Object>> factories = new HashMap<Class<?>, List<Object>>();
    private final List<SoapUIFactoryRegistryListener> listeners = new ArrayList<SoapUIFactoryRegistryListener>();

    public synchronized void addFactory( Class<?> factoryType, Object factory )
    {
        List<Object> l = factories.get( factoryType );
        if( l == null )
            factories.put( factoryType, l = new ArrayList<Object>() );
        l.add( factory );
        for( SoapUIFactoryRegistryListener listener : new ArrayList<SoapUIFactoryRegistryListener>( listeners ) )
            listener.factoryAdded( factoryType, factory );
    }

    public synchronized void removeFactory( Class<?> factoryType, Object factory )
    {
        List<Object> l = factories.get( factoryType );
        if( l != null && l.remove( factory ) )
        {
            for( SoapUIFactoryRegistryListener listener : new ArrayList<SoapUIFactoryRegistryListener>( listeners ) )
                listener.factoryRemoved( factoryType, factory );
        }
    }

    @SuppressWarnings( "unchecked" )
    public synchronized <T> List<T> getFactories( Class<T> factoryType )
    {
        List<T> result = new ArrayList<T>();
        List<Object> l = factories.get( factoryType );
        if( l != null )
        {
            for( Object o : l )
                result.add( ( T )o );
        }
        return result;
    }

    public synchronized void addFactoryRegistryListener( SoapUIFactoryRegistryListener listener )
    {
        listeners.add( listener );
    }

    public synchronized void removeFactoryRegistryListener( SoapUIFactoryRegistryListener listener )
    {
        listeners.remove( listener );
    }
}
