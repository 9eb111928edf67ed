// Stand-in for the host framework's endpoint strategy interface: written from this project's callers.
package com.eviware.soapui.model.project;

import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.SubmitContext;

public interface EndpointStrategy
{
    void filterRequest( SubmitContext context, Request request );

    void onSave();

    void release();
}
