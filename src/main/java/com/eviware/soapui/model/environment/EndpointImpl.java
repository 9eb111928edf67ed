/*
 * Holds an environment endpoint's config together with a service, as two plain references that
 * callers can read and replace after construction.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.EnvironmentEndpointConfig;

import edu.umd.cs.findbugs.annotations.CheckForNull;

public class EndpointImpl implements Endpoint{

	/**
	 * Both may be null, so callers of the getters should check before use.
	 */
	private @CheckForNull EnvironmentEndpointConfig config;
	private @CheckForNull Service service;

	public EndpointImpl( EnvironmentEndpointConfig config, Service service ){
		setConfig( config );
		this.service = service;
	}

	public Service getService(){
		return service;
	}

	public void setService( Service service ){
		this.service = service;
	}

	public void setConfig( EnvironmentEndpointConfig config ){
		this.config = config;
	}

	public EnvironmentEndpointConfig getConfig(){
		return config;
	}
}
