/*
 * Callback receiving a proxy port with its running or stopped state; ProxyStatus pairs each state
 * with a display label.
 */
package com.eviware.soapui.impl.rest.discovery;

public interface RestDiscoveryProxyStatusListener
{
	void onProxyStatusChange( Integer port, ProxyStatus status );

	public enum ProxyStatus
	{
		RUNNING( "Running" ), STOPPED( "Stopped" );

		private final String description;

		ProxyStatus( String description )
		{
			this.description = description;
		}

		public final String getDescription()
		{
			return description;
		}
	}
}
