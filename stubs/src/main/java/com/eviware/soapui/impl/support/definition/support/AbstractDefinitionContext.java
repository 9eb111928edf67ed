// Stand-in for the host framework's base of interface definition contexts (load and cache a definition): written from this project's callers.
package com.eviware.soapui.impl.support.definition.support;

import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.definition.InterfaceDefinition;

public abstract class AbstractDefinitionContext
{
    private final String url;
    private final AbstractInterface<?, ?> iface;
    private InterfaceDefinition<?> definition;

    protected AbstractDefinitionContext( String url, AbstractInterface<?, ?> iface )
    {
        this.url = url;
        this.iface = iface;
    }

    public String getUrl()
    {
        return url;
    }

    public AbstractInterface<?, ?> getInterface()
    {
        return iface;
    }

    public synchronized boolean isCached()
    {
        return definition != null;
    }

    public synchronized InterfaceDefinition<?> getInterfaceDefinition() throws Exception
    {
        if( definition == null )
            definition = loadDefinition();
        return definition;
    }

    protected abstract InterfaceDefinition<?> loadDefinition() throws Exception;

    public synchronized void reload()
    {
        definition = null;
    }
}
