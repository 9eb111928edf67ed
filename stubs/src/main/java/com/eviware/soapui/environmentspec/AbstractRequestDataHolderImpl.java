// Stand-in for the host framework's per-environment request data holder: written from this project's callers.
package com.eviware.soapui.environmentspec;

import com.eviware.soapui.model.ModelItem;

public class AbstractRequestDataHolderImpl<A extends AbstractRequestConfigAdapterImpl<?, ?, ?>> implements AbstractRequestDataHolder
{
    private final ModelItem owner;
    private A configAdapter;

    public AbstractRequestDataHolderImpl( ModelItem owner, A configAdapter )
    {
        this.owner = owner;
        this.configAdapter = configAdapter;
    }

    public ModelItem getOwner()
    {
        return owner;
    }

    public A getConfigAdapter()
    {
        return configAdapter;
    }

    public void release()
    {
        configAdapter = null;
    }
}
