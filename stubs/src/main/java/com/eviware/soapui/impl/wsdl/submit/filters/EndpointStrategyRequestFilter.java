// Stand-in for the host framework's filter applying the project's endpoint settings: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit.filters;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.submit.RequestFilter;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;

public class EndpointStrategyRequestFilter implements RequestFilter
{
    public void filterRequest( SubmitContext context, Request request )
    {
        ModelItem item = request;
        while( item != null && !( item instanceof WsdlProject ) )
            item = item.getParent();
        if( item != null && ( ( WsdlProject )item ).getEndpointStrategy() != null )
            ( ( WsdlProject )item ).getEndpointStrategy().filterRequest( context, request );
    }

    public void afterRequest( SubmitContext context, Request request )
    {
    }

    public void afterRequest( SubmitContext context, Response response )
    {
    }
}
