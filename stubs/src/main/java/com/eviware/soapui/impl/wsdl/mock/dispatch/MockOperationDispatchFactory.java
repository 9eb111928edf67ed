// Stand-in for the host framework's mock dispatcher factory interface: written from this project's callers.
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.model.mock.MockOperation;

public interface MockOperationDispatchFactory
{
    MockOperationDispatcher build( MockOperation mockOperation );

    default String getDisplayName()
    {
        return getClass().getSimpleName();
    }
}
