// Stand-in for the host framework's plugin identity: written from this project's callers.
package com.eviware.soapui.plugins;

public class PluginId
{
    private final String groupId;
    private final String name;

    public PluginId( String groupId, String name )
    {
        this.groupId = groupId;
        this.name = name;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals( Object o )
    {
        return o instanceof PluginId && ( ( PluginId )o ).name.equals( name )
                && String.valueOf( ( ( PluginId )o ).groupId ).equals( String.valueOf( groupId ) );
    }

    @Override
    public int hashCode()
    {
        return name.hashCode();
    }

    @Override
    public String toString()
    {
        return groupId + ":" + name;
    }
}
