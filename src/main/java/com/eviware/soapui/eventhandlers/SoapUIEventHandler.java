package com.eviware.soapui.eventhandlers;

import com.eviware.soapui.support.types.StringToObjectMap;

/**
 * Interface for handling soapui events with scripts
 */

public interface SoapUIEventHandler
{
	/**
	 * Gets the type of handler (based on the interface of functions it is
	 * intended for)
	 */

	public String getType();

	/**
	 * Gets the name of the handler
	 */

	public String getName();

	/**
	 * Gets the name of the target of enclosing handlers list
	 */

	public String getTarget();

	/**
	 * Gets the script this handler is using
	 */

	public SoapUIScript getScript();

	/**
	 * Indicates whether the handler is disabled
	 */

	public boolean isDisabled();

	/**
	 * Invokes the handler with the specifed variables.
	 * 
	 * @param variables
	 *           predefined variables to pass into script
	 * @return the return value of the script if any
	 */

	public Object invoke( StringToObjectMap variables );
}
