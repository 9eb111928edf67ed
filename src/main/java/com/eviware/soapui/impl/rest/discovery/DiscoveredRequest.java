/*
 * Holds one recorded request and, once it is attached, the response it received. The Builder
 * collects the URL, method, body and headers. After construction only the response can change,
 * through setResponse. getBody decodes the stored bytes as UTF-8 on each call, and getHeader scans
 * the headers without regard to case. getResponseContentTypes reads the attached response, so it
 * returns an empty list until setResponse has been called.
 */
package com.eviware.soapui.impl.rest.discovery;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.mail.internet.ContentType;
import javax.mail.internet.ParseException;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * A request seen while discovering a REST API, with the response it got; built with the Builder.
 */
public class DiscoveredRequest
{
	private final String url;
	private final RestRequestInterface.HttpMethod requestMethod;
	private final byte[] body;
	private final StringToStringsMap headers;
	private DiscoveredResponse response;

	private DiscoveredRequest( Builder builder )
	{
		// The URL is kept in its string form, and a missing URL stays null.
		this.url = builder.url == null ? null : builder.url.toString();
		this.requestMethod = builder.requestMethod;
		// A null body becomes an empty array, so getBody returns an empty string rather than
		// failing.
		this.body = builder.body == null ? new byte[0] : builder.body;
		// The builder's own map is taken, not a copy of it.
		this.headers = builder.headers;
	}

	public String getUrl()
	{
		return url;
	}

	public RestRequestInterface.HttpMethod getRequestMethod()
	{
		return requestMethod;
	}

	public String getBody()
	{
		return new String( body, StandardCharsets.UTF_8 );
	}

	public StringToStringsMap getHeaders()
	{
		return headers;
	}

	/**
	 * The first value of the header, matching its name without regard to case; null when absent.
	 */
	public String getHeader( String name )
	{
		// This is a linear scan; for example, getHeader("content-type") finds a "Content-Type"
		// entry. Entries with an empty value list are passed over, so another entry with the same
		// name but different case can still match.
		for( Map.Entry<String, List<String>> entry : headers.entrySet() )
		{
			if( entry.getKey().equalsIgnoreCase( name ) && !entry.getValue().isEmpty() )
			{
				return entry.getValue().get( 0 );
			}
		}
		return null;
	}

	public DiscoveredResponse getResponse()
	{
		return response;
	}

	public void setResponse( DiscoveredResponse response )
	{
		this.response = response;
	}

	/**
	 * The parsed Content-Type headers of the response; unparsable values are left out.
	 */
	public List<ContentType> getResponseContentTypes()
	{
		List<ContentType> result = new ArrayList<>();
		if( response == null )
		{
			return result;
		}
		// Every value of every Content-Type entry is parsed, so repeated headers give several
		// results, in header order.
		for( Map.Entry<String, List<String>> entry : response.getHeaders().entrySet() )
		{
			if( "Content-Type".equalsIgnoreCase( entry.getKey() ) )
			{
				for( String value : entry.getValue() )
				{
					try
					{
						result.add( new ContentType( value ) );
					}
					catch( ParseException e )
					{
						// not a content type
					}
				}
			}
		}
		return result;
	}

	public static class Builder
	{
		private URL url;
		private RestRequestInterface.HttpMethod requestMethod;
		private byte[] body;
		private final StringToStringsMap headers = new StringToStringsMap();

		public Builder setUrl( URL url )
		{
			this.url = url;
			return this;
		}

		public Builder setRequestMethod( RestRequestInterface.HttpMethod requestMethod )
		{
			this.requestMethod = requestMethod;
			return this;
		}

		public Builder setBody( byte[] body )
		{
			this.body = body;
			return this;
		}

		/**
		 * Entries with a null name are skipped. Repeated calls add to the same map, and a name
		 * seen again replaces its earlier values.
		 */
		public Builder setHeaders( Map<String, List<String>> headers )
		{
			if( headers != null )
			{
				for( Map.Entry<String, List<String>> entry : headers.entrySet() )
				{
					if( entry.getKey() != null )
					{
						this.headers.put( entry.getKey(), entry.getValue() );
					}
				}
			}
			return this;
		}

		public DiscoveredRequest createDiscoveredRequest()
		{
			return new DiscoveredRequest( this );
		}
	}
}
