/*
 * Listener that, when an intercepted connection finishes, builds a DiscoveredRequest from its URL,
 * method, captured request body and header snapshot. It attaches a DiscoveredResponse built from
 * the status, message, response headers and captured body, then hands the pair to the
 * ModelBuilder.
 */
package com.eviware.soapui.impl.rest.discovery.internalbrowser;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.DiscoveredResponse;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;

import java.io.IOException;

public class URLConnectionAdapter implements URLConnectionListener
{
	private static final RestRequestInterface.HttpMethod defaultMethod = RestRequestInterface.HttpMethod.GET;

	private ModelBuilder modelBuilder;

	public URLConnectionAdapter( ModelBuilder modelBuilder )
	{
		this.modelBuilder = modelBuilder;
	}

	@Override
	public void urlConnectionIntercepted( InterceptingURLConnection urlConnection )
	{
		RestRequestInterface.HttpMethod method = resolveMethod( urlConnection );
		// Headers are null when connect was never called on the wrapper, and the body is empty
		// when no output stream was requested.
		DiscoveredRequest request = new DiscoveredRequest.Builder().setUrl( urlConnection.getURL() )
				.setRequestMethod( method ).setBody( urlConnection.getRequestBody() )
				.setHeaders( urlConnection.getRequestHeaders() ).createDiscoveredRequest();


		int responseCode;
		try
		{
			// If the status cannot be read, -1 marks it as unknown; the message falls back to an
			// empty string the same way.
			responseCode = urlConnection.getResponseCode();
		}
		catch( IOException e )
		{
			responseCode = -1;
		}

		String responseMessage;
		try
		{
			responseMessage = urlConnection.getResponseMessage();
		}
		catch( IOException e )
		{
			responseMessage = "";
		}

		// The body holds only what was read before end-of-stream or close triggered the
		// interception.
		DiscoveredResponse response = new DiscoveredResponse.Builder().setUrl( urlConnection.getURL() )
				.setBody( urlConnection.getResponseBody() ).setHeaders( urlConnection.getHeaderFields() )
				.setResponseCode( responseCode ).setResponseMessage( responseMessage )
				.build();

		request.setResponse( response );

		modelBuilder.addRequest( request );
	}

	private static RestRequestInterface.HttpMethod resolveMethod( InterceptingURLConnection urlConnection )
	{
		try
		{
			// valueOf needs an exact, case-sensitive constant name, so "get", a verb missing from
			// the enum, or null all fall back to GET.
			return RestRequestInterface.HttpMethod.valueOf( urlConnection.getRequestMethod() );
		}
		catch( Exception e )
		{
			return defaultMethod;
		}
	}
}
