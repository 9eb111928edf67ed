// Stand-in for the host framework's registry of editor view factories: written from this project's
// callers.
package com.eviware.soapui.support.editor.registry;

import java.util.ArrayList;
import java.util.List;

public class EditorViewFactoryRegistry
{
    private static EditorViewFactoryRegistry instance;
    private final List<EditorViewFactory> factories = new ArrayList<EditorViewFactory>();

    public static synchronized EditorViewFactoryRegistry getInstance()
    {
        // The registry made here starts empty, unlike soapUI, whose registry registers its
        // built-in view factories on construction, so every factory used here must be added.
        if( instance == null )
            instance = new EditorViewFactoryRegistry();
        return instance;
    }

    public synchronized void addFactory( EditorViewFactory factory )
    {
        factories.add( factory );
    }

    /**
     * Replaces the factory with the given view id, keeping its position; adds it when there is none.
     */
    public synchronized void setFactory( String viewId, EditorViewFactory factory )
    {
        for( int i = 0; i < factories.size(); i++ )
        {
            if( factories.get( i ).getViewId().equals( viewId ) )
            {
                factories.set( i, factory );
                return;
            }
        }
        factories.add( factory );
    }

    public synchronized void removeFactory( EditorViewFactory factory )
    {
        factories.remove( factory );
    }

    public synchronized EditorViewFactory[] getFactories()
    {
        return factories.toArray( new EditorViewFactory[factories.size()] );
    }

    @SuppressWarnings( "unchecked" )
    public synchronized <T> List<T> getFactoriesOfType( Class<T> type )
    {
        List<T> result = new ArrayList<T>();
        for( EditorViewFactory factory : factories )
        {
            if( type.isInstance( factory ) )
                result.add( ( T )factory );
        }
        return result;
    }
}
