// Stand-in for the host framework's runnable external tool: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.iface.tools.support;

public interface ToolRunner extends Runnable
{
    String getName();

    void cancel();
}
