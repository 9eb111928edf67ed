// Stand-in for the host framework's definition cache kept in the interface config: written from this project's callers.
package com.eviware.soapui.impl.support.definition.support;

import com.eviware.soapui.config.DefinitionCacheConfig;
import com.eviware.soapui.impl.support.definition.DefinitionCache;

public abstract class AbstractDefinitionCache<T> implements DefinitionCache
{
    private DefinitionCacheConfig config;

    protected AbstractDefinitionCache( DefinitionCacheConfig config )
    {
        this.config = config;
    }

    public DefinitionCacheConfig getConfig()
    {
        return config;
    }

    public void reinitParts( DefinitionCacheConfig config )
    {
        this.config = config;
    }

    public boolean validate()
    {
        return config != null;
    }
}
