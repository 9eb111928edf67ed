/*
 * Points an outgoing HTTP request at the URL and proxy configured on its environment endpoint, and
 * falls back to the inherited endpoint strategy when the request has no such endpoint.
 * filterRequest reads the HTTP method and HTTP state that earlier submit steps stored in the
 * submit context, rewrites the method's URI, and then hands both to applyProxySettings. Every
 * configured value goes through property expansion against the submit context before use. Requests
 * without an operation are left untouched.
 */
package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.support.EndpointSupportPro;
import com.eviware.soapui.impl.wsdl.submit.filters.EndpointStrategyRequestFilter;
import com.eviware.soapui.model.environment.EndpointImpl;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.HttpSettings;
import com.eviware.soapui.support.StringUtils;

import java.net.URISyntaxException;

import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.protocol.HttpContext;

/*
 * Applies the endpoint and proxy settings of the request's environment endpoint when submitting a request.
 */
public class EnvironmentRequestFilter extends EndpointStrategyRequestFilter
{

	@Override
	public void filterRequest( SubmitContext context, Request request )
	{
		if( request.getOperation() != null )
		{
			// A null endpoint means no environment endpoint applies, so the else branch defers to
			// the parent filter.
			EndpointImpl endpoint = ( EndpointImpl )EndpointSupportPro.getRequestEndpoint( request );
			if( endpoint != null)
			{
				HttpRequestBase httpMethod = ( HttpRequestBase )context.getProperty( "httpMethod" );
				HttpContext httpState = ( HttpContext )context.getProperty( "#HTTP_STATE" );
				// The expanded endpoint string may be empty, in which case the existing URI is
				// kept but proxy settings are still applied below.
				String otherEndpoint = PropertyExpander.expandProperties( context, endpoint.getConfig().getStringValue() );
			
				if( StringUtils.hasContent( otherEndpoint ) )
				{
					try
					{
						// The ENCODED_URLS setting decides whether the endpoint text is parsed as
						// already percent-encoded.
						URI tmpUri = new URI( otherEndpoint, request.getSettings().getBoolean( HttpSettings.ENCODED_URLS )  );
						java.net.URI prevUri = httpMethod.getURI();
						java.net.URI newUri = null;
						
						if( ((EndpointImpl)endpoint).getService().getType() == ServiceConfig.Type.SOAP )
						{
							// For SOAP the endpoint replaces the whole URI, including its path.
							newUri = new java.net.URI( tmpUri.toString() );	
						}
						else if( ((EndpointImpl)endpoint).getService().getType() == ServiceConfig.Type.REST )
						{
							newUri = URIUtils.createURI( tmpUri.getScheme(), tmpUri.getHost(), tmpUri.getPort(), prevUri.getRawPath(), prevUri.getRawQuery(), prevUri.getFragment() );
						}
						// Any other service type leaves newUri null, so the request URI is not
						// changed.
						if( newUri != null )
							httpMethod.setURI( newUri );						
					}
					catch( URIException e )
					{
						// Parse failures are only logged, so the request is still sent with its
						// previous URI.
						SoapUI.logError( e );
					}
					catch( URISyntaxException e )
					{
						SoapUI.logError( e );
					}
				}

				Settings settings = request.getSettings();
				// A fresh credentials provider is built for each request, so proxy credentials
				// never carry over between submissions.
				BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
				
				// check proxy settings
				applyProxySettings(context, endpoint, httpMethod, credentialsProvider, settings, httpState );
			}
			else
			{
				super.filterRequest( context, request );
			}
		}
	}
	
	/**
	 * Installs the endpoint's proxy as the request's default proxy route and, when a username is
	 * set, registers proxy credentials in the HTTP context.
	 */
	private void applyProxySettings( SubmitContext context, EndpointImpl endpoint, HttpRequestBase httpRequest, CredentialsProvider credentialsProvider, Settings settings, HttpContext httpContext )
	{
		String proxyHost = PropertyExpander.expandProperties( context, endpoint.getConfig().getProxyHost() );
		String proxyPort = PropertyExpander.expandProperties( context, endpoint.getConfig().getProxyPort() );
		String proxyUsername =PropertyExpander.expandProperties( context, endpoint.getConfig().getProxyUsername() );
		String proxyPassword = PropertyExpander.expandProperties( context, endpoint.getConfig().getProxyPassword() );

		if( StringUtils.hasContent( proxyHost ))
		{
			HttpHost proxy = null;
			try
			{
				// Without a port HttpHost keeps port -1, which the AuthScope below treats as
				// matching any port.
				if( StringUtils.hasContent( proxyPort ))
				{
					proxy = new HttpHost( proxyHost, Integer.parseInt( proxyPort ) );
				}
				else
				{
					proxy = new HttpHost( proxyHost );
				}
					
				if( StringUtils.hasContent( proxyUsername ))
				{
					// A username without a password authenticates with an empty password.
					if( !StringUtils.hasContent( proxyPassword ))
						proxyPassword = "";
						
					UsernamePasswordCredentials creds = new UsernamePasswordCredentials( proxyUsername, proxyPassword );
					credentialsProvider.setCredentials( new AuthScope( proxyHost, proxy.getPort() ), creds );
					httpContext.setAttribute( "http.auth.credentials-provider", credentialsProvider );
				}
			}
			catch( NumberFormatException e )
			{
				SoapUI.logError( e );
			}
			
			if( proxy != null )
			{
				httpRequest.getParams().setParameter( "http.route.default-proxy", proxy );
			}
		}
	}
}
