/*
 * Exposes request filtering to user event handlers. The constructor declares two handler types.
 * filterRequest and the Request overload of afterRequest each put context and request into a
 * StringToObjectMap and call invokeHandlers with the request itself as the model item.
 */
package com.eviware.soapui.eventhandlers.impl;

import com.eviware.soapui.eventhandlers.support.AbstractEventHandlerMetaData;
import com.eviware.soapui.impl.wsdl.submit.RequestFilter;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.support.types.StringToObjectMap;

public class EventHandlersRequestFilter extends AbstractEventHandlerMetaData implements RequestFilter
{
	public EventHandlersRequestFilter()
	{
		// Both types expose the same variables; only the type name tells a script which stage it
		// runs in.
		addType( "RequestFilter.filterRequest", "context", "request", "log" );
		addType( "RequestFilter.afterRequest", "context", "request", "log" );
	}

	public void afterRequest( SubmitContext context, Request request )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "context", context );
		variables.put( "request", request );
		invokeHandlers( request, variables, "RequestFilter.afterRequest" );
	}

	public void afterRequest( SubmitContext context, Response response )
	{
	}

	public void filterRequest( SubmitContext context, Request request )
	{
		StringToObjectMap variables = new StringToObjectMap();
		variables.put( "context", context );
		variables.put( "request", request );
		invokeHandlers( request, variables, "RequestFilter.filterRequest" );
	}
}
