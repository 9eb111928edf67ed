// Stand-in for the host framework's factory of REST discovery methods: written from this project's callers.
package com.eviware.soapui.impl.actions;

public interface DiscoveryMethodFactory
{
    DiscoveryMethod createNewDiscoveryMethod();
}
