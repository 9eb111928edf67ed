/*
 * Wraps a property config and exposes its name and value, along with the environment it was
 * created for, which can later be replaced.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.PropertyConfig;

import edu.umd.cs.findbugs.annotations.CheckForNull;

public class PropertyImpl implements Property{
	
	@CheckForNull private Environment environment;
	private PropertyConfig config;
	
	public PropertyImpl( PropertyConfig config, EnvironmentImpl environment, String member ){
		this.environment = environment;
		this.config = config;
	}

	@Override
	public String getName(){
		// Reads and writes go straight to the wrapped config; no copy is kept here.
		return config.getName();
	}

	@Override
	public String getValue(){
		return config.getValue();
	}

	@Override
	public void setName( String name ){
		config.setName( name );
	}

	@Override
	public void setValue( String value ){
		config.setValue( value );		
	}

	public Environment getEnvironment(){
		return environment;
	}

	public void setEnvironment( Environment environment ){
		this.environment = environment;
	}
	
	public PropertyConfig getConfig(){
		return config;
	}

	/**
	 * Has nothing of its own to free, so the body is empty.
	 */
	@Override
	public void release(){
	}

}
