// Stand-in for the host framework's interface of actions offered on virtual (mock) services: written from this project's callers.
package com.eviware.soapui.impl;

import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.support.action.SoapUIAction;

public interface VirtActionSoapUIAction<T extends GenericMockService> extends SoapUIAction<T>
{
    /**
     * Whether the action applies to the given virtual service.
     */
    boolean canCreateActionFor( GenericMockService mockService );
}
