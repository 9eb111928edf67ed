// Stand-in for the host framework's registry of desktop types: written from this project's callers.
package com.eviware.soapui.ui.desktop;

import java.util.LinkedHashMap;
import java.util.Map;

import com.eviware.soapui.model.workspace.Workspace;

public class DesktopRegistry
{
    private static DesktopRegistry instance;
    private final Map<String, DesktopFactory> factories = new LinkedHashMap<String, DesktopFactory>();

    public static synchronized DesktopRegistry getInstance()
    {
        if( instance == null )
            instance = new DesktopRegistry();
        return instance;
    }

    public void addDesktop( String name, DesktopFactory factory )
    {
        factories.put( name, factory );
    }

    public String[] getNames()
    {
        return factories.keySet().toArray( new String[factories.size()] );
    }

    public SoapUIDesktop createDesktop( String name, Workspace workspace )
    {
        DesktopFactory factory = factories.get( name );
        if( factory == null && !factories.isEmpty() )
            factory = factories.values().iterator().next();
        return factory == null ? null : factory.createDesktop( workspace );
    }
}
