// Stand-in for the host framework's registry of editor inspector factories: written from this
// project's callers.
package com.eviware.soapui.support.editor.registry;

import java.util.ArrayList;
import java.util.List;

public class InspectorRegistry
{
    private static InspectorRegistry instance;
    private final List<InspectorFactory> factories = new ArrayList<InspectorFactory>();

    public static synchronized InspectorRegistry getInstance()
    {
        // Starts empty here, unlike soapUI, whose registry registers its built-in inspector
        // factories on construction.
        if( instance == null )
            instance = new InspectorRegistry();
        return instance;
    }

    public synchronized void addFactory( InspectorFactory factory )
    {
        factories.add( factory );
    }

    public synchronized void removeFactory( InspectorFactory factory )
    {
        factories.remove( factory );
    }

    public synchronized InspectorFactory[] getFactories()
    {
        return factories.toArray( new InspectorFactory[factories.size()] );
    }

    @SuppressWarnings( "unchecked" )
    public synchronized <T> List<T> getFactoriesOfType( Class<T> type )
    {
        List<T> result = new ArrayList<T>();
        for( InspectorFactory factory : factories )
        {
            if( type.isInstance( factory ) )
                result.add( ( T )factory );
        }
        return result;
    }
}
