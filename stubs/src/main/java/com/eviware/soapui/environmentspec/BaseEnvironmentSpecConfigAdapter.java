// Stand-in for the host framework's per-environment config adapter base: written from this project's callers.
package com.eviware.soapui.environmentspec;

import org.apache.xmlbeans.XmlObject;

// Wraps the config of an item whose values may differ per environment.
public abstract class BaseEnvironmentSpecConfigAdapter<C extends XmlObject>
{
    private C config;

    protected BaseEnvironmentSpecConfigAdapter( C config )
    {
        this.config = config;
    }

    public C getConfig()
    {
        return config;
    }

    protected void setConfig( C config )
    {
        this.config = config;
    }
}
