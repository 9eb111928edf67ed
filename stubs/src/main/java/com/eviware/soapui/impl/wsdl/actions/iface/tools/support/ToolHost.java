// Stand-in for the host framework's host that runs external tools: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.iface.tools.support;

public interface ToolHost
{
    void run( ToolRunner runner ) throws Exception;
}
