// Stand-in for the host framework's interface listener adapter: written from this project's callers.
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;

public class InterfaceListenerAdapter implements InterfaceListener
{
    public void requestAdded( Request request )
    {
    }

    public void requestRemoved( Request request )
    {
    }

    public void operationAdded( Operation operation )
    {
    }

    public void operationRemoved( Operation operation )
    {
    }

    public void operationUpdated( Operation operation )
    {
    }
}
