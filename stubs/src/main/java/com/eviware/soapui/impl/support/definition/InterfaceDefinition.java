// Stand-in for the host framework's loaded interface definition: written from this project's callers.
package com.eviware.soapui.impl.support.definition;

import com.eviware.soapui.impl.support.AbstractInterface;

public interface InterfaceDefinition<T extends AbstractInterface<?, ?>>
{
    T getInterface();

    DefinitionCache getDefinitionCache();
}
