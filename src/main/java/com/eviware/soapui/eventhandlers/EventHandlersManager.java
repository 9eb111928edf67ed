/*
 * Holds a static registry of event handlers shared by the whole process. registerEventHandler adds
 * each instance to the listener registry as a singleton and, if it implements
 * EventHandlerMetaData, records every handler type it declares. The two lookup methods only see
 * types registered before they are called.
 */
package com.eviware.soapui.eventhandlers;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.support.types.StringList;

import java.util.HashMap;
import java.util.Map;

public class EventHandlersManager
{
	private static StringList handlerTypes = new StringList();
	private static Map<String, EventHandlerMetaData> handlersByType = new HashMap<String, EventHandlerMetaData>();

	/**
	 * gets known event handler types
	 * 
	 * @return a list of known handler types
	 */

	public static String[] getAvailableHandlerTypes()
	{
		return handlerTypes.toStringArray();
	}

	public static <T> void registerEventHandler( Class<T> eventHandlerClass, T eventHandlerInstance )
	{
		SoapUI.getListenerRegistry().addSingletonListener( eventHandlerClass, eventHandlerInstance );

		// register handler types and their metadata
		if( eventHandlerInstance instanceof EventHandlerMetaData )
		{
			EventHandlerMetaData metaData = ( EventHandlerMetaData )eventHandlerInstance;
			for( String handlerType : metaData.getHandlerTypes() )
			{
				handlerTypes.add( handlerType );
				// A type declared again replaces the earlier metadata, so keyword lookups use the
				// last one registered.
				handlersByType.put( handlerType, metaData );
			}
		}
	}

	public static String[] getHandlerKeywords( String handlerType )
	{
		EventHandlerMetaData metaData = handlersByType.get( handlerType );
		if( metaData == null )
		{
			// Unknown types give an empty array rather than null.
			return new String[0];
		}

		return metaData.getKeywords( handlerType );
	}
}
