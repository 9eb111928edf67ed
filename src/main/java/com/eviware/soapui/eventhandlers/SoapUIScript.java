package com.eviware.soapui.eventhandlers;

import com.eviware.soapui.support.types.StringToObjectMap;

/**
 * Script support for event handlers
 */

public interface SoapUIScript
{
	/**
	 * Indicates whether the script is disabled or not
	 */

	public boolean isDisabled();

	/**
	 * Run the script
	 * 
	 * @param variables
	 *           variables to add to script context
	 * @return optional return value of script
	 */

	public Object invoke( StringToObjectMap variables );

	/**
	 * Gets the scripts text content
	 */

	public String getScriptText();

	/**
	 * Gets the scripting language of this script
	 */

	public String getScriptLanguage();
}
