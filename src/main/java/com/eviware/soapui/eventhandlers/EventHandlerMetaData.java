package com.eviware.soapui.eventhandlers;

/**
 * Describes valid handler types and their keywords
 */

public interface EventHandlerMetaData
{
	/**
	 * Gets supported handler types
	 */

	public String[] getHandlerTypes();

	/**
	 * Gets supported keywords for the specified handler type
	 * 
	 * @param type
	 *           the handler type
	 * @return a set of valid keywords
	 */

	public String[] getKeywords( String type );
}
