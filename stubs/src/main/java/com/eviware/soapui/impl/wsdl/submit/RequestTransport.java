// Stand-in for the host framework's request transport interface: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;

public interface RequestTransport
{
    String WSDL_REQUEST = "wsdlRequest";
    String REQUEST_URI = "requestUri";

    Response sendRequest( SubmitContext submitContext, Request request ) throws Exception;

    void abortRequest( SubmitContext submitContext );

    void addRequestFilter( RequestFilter filter );

    void removeRequestFilter( RequestFilter filter );
}
