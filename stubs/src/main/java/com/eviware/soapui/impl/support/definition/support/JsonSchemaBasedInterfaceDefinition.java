// Stand-in for the host framework's base of JSON-schema based (OpenAPI) interface definitions: written from this project's callers.
package com.eviware.soapui.impl.support.definition.support;

import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.definition.DefinitionCache;
import com.eviware.soapui.impl.support.definition.InterfaceDefinition;

public abstract class JsonSchemaBasedInterfaceDefinition<T extends AbstractInterface<?, ?>> implements InterfaceDefinition<T>
{
    private final T iface;
    private final String versionString;

    protected JsonSchemaBasedInterfaceDefinition( T iface, String versionString )
    {
        this.iface = iface;
        this.versionString = versionString;
    }

    public T getInterface()
    {
        return iface;
    }

    public String getVersionString()
    {
        return versionString;
    }

    public DefinitionCache getDefinitionCache()
    {
        return null;
    }
}
