// Stand-in for the host framework's REST discovery method: written from this project's callers.
package com.eviware.soapui.impl.actions;

import java.util.List;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.model.workspace.Workspace;

public interface DiscoveryMethod
{
    boolean isSynchronous();

    void discoverResources( Workspace target );

    List<DiscoveredRequest> discoverResourcesSynchronously( Workspace target );

    String getLabel();
}
