// Stand-in for the host framework's registry of listeners by listener interface: written from this
// project's callers.
package com.eviware.soapui.support.listener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.SoapUIListenerConfig;
import com.eviware.soapui.config.SoapuiListenersDocumentConfig;

public class SoapUIListenerRegistry
{
    private static final Logger log = Logger.getLogger( SoapUIListenerRegistry.class );
    private final Map<Class<?>, List<Class<?>>> listeners = new HashMap<Class<?>, List<Class<?>>>();
    private final Map<Class<?>, List<Object>> singletons = new HashMap<Class<?>, List<Object>>();

    public synchronized void addListener( Class<?> listenerInterface, Class<?> listenerClass )
    {
        list( listeners, listenerInterface ).add( listenerClass );
    }

    public synchronized void removeListener( Class<?> listenerInterface, Class<?> listenerClass )
    {
        list( listeners, listenerInterface ).remove( listenerClass );
    }

    public synchronized void addSingletonListener( Class<?> listenerInterface, Object listener )
    {
        list( singletons, listenerInterface ).add( listener );
    }

    public synchronized void removeSingletonListener( Class<?> listenerInterface, Object listener )
    {
        list( singletons, listenerInterface ).remove( listener );
    }

    /**
     * A new instance of every registered listener class, then the registered singletons.
     */
    @SuppressWarnings( "unchecked" )
    public synchronized <T> List<T> getListeners( Class<T> listenerInterface )
    {
        List<T> result = new ArrayList<T>();
        for( Class<?> c : list( listeners, listenerInterface ) )
        {
            try
            {
                result.add( ( T )c.getDeclaredConstructor().newInstance() );
            }
            catch( Exception e )
            {
                log.error( "Failed to create listener " + c.getName(), e );
            }
        }
        for( Object o : list( singletons, listenerInterface ) )
            result.add( ( T )o );
        return result;
    }

    /**
     * The listeners of the given interface in the registry of the running core (none without one), followed by
     * the item's own, in their order.
     */
    public static <T> List<T> getListenersThen( Class<T> listenerInterface, List<? extends T> own )
    {
        List<T> all = new ArrayList<T>();
        if( SoapUI.getListenerRegistry() != null )
            all.addAll( SoapUI.getListenerRegistry().getListeners( listenerInterface ) );
        all.addAll( own );
        return all;
    }

    /**
     * Reads a listeners file: each listener is made with the given class loader, handed its config
     * when it takes one, and kept for its listener interface.
     */
    public void addConfig( InputStream in, ClassLoader classLoader ) throws Exception
    {
        for( SoapUIListenerConfig config : SoapuiListenersDocumentConfig.Factory.parse( in ).getSoapuiListeners()
                .getListenerList() )
        {
            Object listener = Class.forName( config.getListenerClass(), true, classLoader ).getDeclaredConstructor()
                    .newInstance();
            if( listener instanceof InitializableListener )
                ( ( InitializableListener )listener ).init( config );
            addSingletonListener( Class.forName( config.getListenerInterface(), true, classLoader ), listener );
        }
    }

    private static <V> List<V> list( Map<Class<?>, List<V>> map, Class<?> key )
    {
        List<V> l = map.get( key );
        if( l == null )
            map.put( key, l = new ArrayList<V>() );
        return l;
    }
}
