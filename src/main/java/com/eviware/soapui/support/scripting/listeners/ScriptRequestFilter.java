/*
 * Passes request filtering calls to the Groovy filter returned by syncClass, reloading it when the
 * shared Groovy loader has synced again. Every throwable is logged and not rethrown.
 */
package com.eviware.soapui.support.scripting.listeners;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.submit.RequestFilter;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;

public class ScriptRequestFilter extends AbstractScriptListener<RequestFilter> implements RequestFilter
{
	@Override
	public void afterRequest( SubmitContext context, Response response )
	{
		try
		{
			syncClass().afterRequest( context, response );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void filterRequest( SubmitContext context, Request request )
	{
		try
		{
			// The script may change the request in place; nothing is returned here.
			syncClass().filterRequest( context, request );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}


	@Override
	public void afterRequest( SubmitContext context, Request request )
	{
		try
		{
			// This afterRequest overload takes a Request rather than a Response, and each version
			// delegates to the matching signature.
			syncClass().afterRequest( context, request );
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
	}
}
