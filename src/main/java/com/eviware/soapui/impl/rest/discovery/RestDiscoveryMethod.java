/*
 * Two ways of capturing traffic for discovery, each printing as its display label.
 */
package com.eviware.soapui.impl.rest.discovery;

public enum RestDiscoveryMethod
{
	INTERNAL_BROWSER( "Internal browser (HTTP, HTTPS)" ), PROXY( "Proxy (HTTP)" );

	private String description;

	RestDiscoveryMethod( String description )
	{
		this.description = description;
	}

	@Override
	public final String toString()
	{
		return description;
	}
}
