// Stand-in for the host framework's listener of requests found by REST discovery: written from this project's
// callers.
package com.eviware.soapui.impl.wsdl.panels.monitor;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;

public interface DiscoveredRequestListener
{
    void requestDiscovered( DiscoveredRequest discoveredRequest, ModelBuilder modelBuilder );

    void recordingDone( ModelBuilder modelBuilder );
}
