// Stand-in for the host framework's marker of panels that hold an HTTP monitor: written from this project's
// callers.
package com.eviware.soapui.impl.wsdl.panels.monitor;

public interface SoapMonitorContainer
{
}
