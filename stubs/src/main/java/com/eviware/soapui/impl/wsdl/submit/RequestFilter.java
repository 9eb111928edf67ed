// Stand-in for the host framework's request filter interface: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;

public interface RequestFilter
{
    void filterRequest( SubmitContext context, Request request );

    void afterRequest( SubmitContext context, Request request );

    void afterRequest( SubmitContext context, Response response );
}
