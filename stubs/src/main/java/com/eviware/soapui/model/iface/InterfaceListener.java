// Stand-in for the host framework's interface listener: written from this project's callers.
package com.eviware.soapui.model.iface;

public interface InterfaceListener
{
    void requestAdded( Request request );

    void requestRemoved( Request request );

    void operationAdded( Operation operation );

    void operationRemoved( Operation operation );

    void operationUpdated( Operation operation );
}
