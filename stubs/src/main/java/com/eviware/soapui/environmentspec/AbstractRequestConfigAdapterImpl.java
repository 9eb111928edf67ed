// Stand-in for the host framework's per-environment request config adapter base: written from this project's callers.
package com.eviware.soapui.environmentspec;

import java.util.List;

import org.apache.xmlbeans.XmlObject;

// Request config whose values may differ per environment, kept in an environment spec with one
// entry per environment.
public abstract class AbstractRequestConfigAdapterImpl<C extends XmlObject, S extends XmlObject, E extends XmlObject>
        extends BaseEnvironmentSpecConfigAdapter<C>
{
    protected AbstractRequestConfigAdapterImpl( C config )
    {
        super( config );
    }

    protected abstract S getEnvironmentSpec();

    protected abstract S addNewEnvironmentSpec();

    protected abstract void removeEnvironmentSpec();

    protected abstract List<E> getEntryList();

    protected abstract E addNewEntry();

    protected abstract void removeEntry( int entryIdx );

    public boolean hasEnvironmentSpec()
    {
        return getEnvironmentSpec() != null;
    }

    public List<E> getEntries()
    {
        return getEnvironmentSpec() == null ? List.of() : getEntryList();
    }
}
