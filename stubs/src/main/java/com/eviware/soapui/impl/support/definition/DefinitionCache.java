// Stand-in for the host framework's cache of a definition's parts: written from this project's callers.
package com.eviware.soapui.impl.support.definition;

public interface DefinitionCache
{
    boolean validate();
}
