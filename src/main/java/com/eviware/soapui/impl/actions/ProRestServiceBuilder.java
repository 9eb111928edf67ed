/*
 * Builds a REST request without user interaction from a discovered request. It gets or creates the
 * resource and method for the URL and adds a request. It then copies the URL parameters, body and
 * Content-Type into that request and attaches the converted discovered response. A request with a
 * null or empty URL yields null and creates nothing.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.DiscoveredResponse;
import com.eviware.soapui.impl.rest.discovery.ResponseModelItemConverter;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.StringUtils;

public class ProRestServiceBuilder extends RestServiceBuilder
{
	private ResponseModelItemConverter responseConverter;

	public ProRestServiceBuilder()
	{
		responseConverter = new ResponseModelItemConverter();
	}

	public RestRequest createRestServiceHeadless( WsdlProject project, DiscoveredRequest request ) throws java.net.MalformedURLException
	{
		// nothing to create without a url
		String path = request.getUrl();
		if( StringUtils.isNullOrEmpty( path ) )
			return null;

		// get/create required model items
		RestResource resource = createResource( ModelCreationStrategy.REUSE_MODEL, project, path );
		RestMethod method = addNewMethod( ModelCreationStrategy.REUSE_MODEL, resource, request.getRequestMethod() );
		RestRequest restRequest = addNewRequest( method );

		// copy params extracted from the url
		copyParametersWithDefaultsOnResource( extractParams( path ), method.getParams(), restRequest.getParams() );

		restRequest.setRequestContent( request.getBody() );

		String mediaType = request.getHeader( "Content-Type" );
		// Without a Content-Type header the request keeps the media type addNewRequest gave it.
		if( mediaType != null )
		{
			restRequest.setMediaType( mediaType );
		}

		DiscoveredResponse discoveredResponse = request.getResponse();
		if( discoveredResponse != null )
		{
			// One converter, made in the constructor, is shared by all calls on this builder; the
			// converted response is set with null as the second argument.
			restRequest.setResponse(
					responseConverter.convertResponse( discoveredResponse, ( AbstractHttpRequestInterface )restRequest ),
					null );
		}

		return restRequest;
	}
}
