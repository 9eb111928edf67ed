// Stand-in for the host framework's HTTP monitor engine: written from this project's callers.
package com.eviware.soapui.impl.wsdl.monitor;

import com.eviware.soapui.impl.wsdl.WsdlProject;

public interface SoapMonitorEngine
{
    void start( WsdlProject project, int localPort, SoapMonitorListenerCallBack listenerCallBack );

    void stop();

    boolean isRunning();

    void setIncludedContentTypes( ContentTypes contentTypes );
}
