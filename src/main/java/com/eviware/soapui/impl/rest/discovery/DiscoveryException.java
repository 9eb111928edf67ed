package com.eviware.soapui.impl.rest.discovery;

/**
 * Building the model from discovered requests failed.
 */
public class DiscoveryException extends RuntimeException
{
	public DiscoveryException( Throwable cause )
	{
		super( cause.getMessage(), cause );
	}
}
