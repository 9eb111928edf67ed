// Stand-in for the host framework's API connection interface: written from this project's callers.
package com.eviware.soapui.model.iface;

public interface ApiConnection
{
    Interface getInterface();

    String getEndpoint();

    void setEndpoint( String endpoint );
}
