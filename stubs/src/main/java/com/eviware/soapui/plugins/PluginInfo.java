// Stand-in for the host framework's plugin description: written from this project's callers.
package com.eviware.soapui.plugins;

public class PluginInfo
{
    private final PluginId id;
    private final Version version;
    private final String description;

    public PluginInfo( PluginId id, Version version, String description )
    {
        this.id = id;
        this.version = version;
        this.description = description;
    }

    public PluginId getId()
    {
        return id;
    }

    public Version getVersion()
    {
        return version;
    }

    public String getDescription()
    {
        return description;
    }
}
