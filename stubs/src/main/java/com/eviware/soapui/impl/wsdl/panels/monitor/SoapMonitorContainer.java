// Stand-in for the host framework's marker of panels that hold an HTTP monitor: written from this project's
// callers.
package com.eviware.soapui.impl.wsdl.panels.monitor;

import com.eviware.soapui.impl.wsdl.monitor.SoapMonitor;

public interface SoapMonitorContainer
{
    SoapMonitor getSoapMonitor();
}
