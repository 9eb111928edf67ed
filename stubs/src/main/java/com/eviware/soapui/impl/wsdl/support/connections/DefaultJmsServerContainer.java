// Stand-in for the host framework's container of JMS server connections of an environment: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support.connections;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultJmsServerContainer
{
    private final Map<String, String> servers = new LinkedHashMap<String, String>();

    public void addServer( String name, String url )
    {
        servers.put( name, url );
    }

    public void removeServer( String name )
    {
        servers.remove( name );
    }

    public Map<String, String> getServers()
    {
        return servers;
    }

    public int getResourceCount()
    {
        return servers.size();
    }
}
