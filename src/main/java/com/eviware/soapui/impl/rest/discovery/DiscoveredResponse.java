/*
 * Holds one recorded HTTP response: its URL, raw body bytes, headers, status code and message. The
 * Builder collects these values, and build passes them into the final fields. getBody decodes the
 * bytes as UTF-8 on every call. getStatusLine builds a new status line each time from the stored
 * code and message.
 */
package com.eviware.soapui.impl.rest.discovery;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.message.BasicStatusLine;

import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * A response seen while discovering a REST API; built with the Builder.
 */
public class DiscoveredResponse
{
	private final String url;
	private final byte[] rawContent;
	private final StringToStringsMap headers;
	private final int statusCode;
	private final String responseMessage;

	private DiscoveredResponse( Builder builder )
	{
		this.url = builder.url == null ? null : builder.url.toString();
		// A null body is stored as an empty array, so getRawContent and getBody never see null.
		this.rawContent = builder.body == null ? new byte[0] : builder.body;
		this.headers = builder.headers;
		// Without a call to setResponseCode, the code stays 0.
		this.statusCode = builder.responseCode;
		this.responseMessage = builder.responseMessage;
	}

	public String getUrl()
	{
		return url;
	}

	public byte[] getRawContent()
	{
		// The stored array itself is returned, so changing it changes this response's content.
		return rawContent;
	}

	public String getBody()
	{
		return new String( rawContent, StandardCharsets.UTF_8 );
	}

	public StringToStringsMap getHeaders()
	{
		return headers;
	}

	public int getStatusCode()
	{
		return statusCode;
	}

	public String getResponseMessage()
	{
		return responseMessage;
	}

	public StatusLine getStatusLine()
	{
		// The protocol version is fixed at HTTP/1.1.
		return new BasicStatusLine( HttpVersion.HTTP_1_1, statusCode, responseMessage );
	}

	public static class Builder
	{
		private URL url;
		private byte[] body;
		private final StringToStringsMap headers = new StringToStringsMap();
		private int responseCode;
		private String responseMessage;

		public Builder setUrl( URL url )
		{
			this.url = url;
			return this;
		}

		public Builder setBody( byte[] body )
		{
			this.body = body;
			return this;
		}

		/**
		 * Entries with a null name (the status line of a URL connection) are left out.
		 */
		public Builder setHeaders( Map<String, List<String>> headers )
		{
			if( headers != null )
			{
				for( Map.Entry<String, List<String>> entry : headers.entrySet() )
				{
					if( entry.getKey() != null )
					{
						// A name seen again replaces its earlier values, and repeated calls add to
						// the same map.
						this.headers.put( entry.getKey(), entry.getValue() );
					}
				}
			}
			return this;
		}

		public Builder setResponseCode( int responseCode )
		{
			this.responseCode = responseCode;
			return this;
		}

		public Builder setResponseMessage( String responseMessage )
		{
			this.responseMessage = responseMessage;
			return this;
		}

		public DiscoveredResponse build()
		{
			return new DiscoveredResponse( this );
		}
	}
}
