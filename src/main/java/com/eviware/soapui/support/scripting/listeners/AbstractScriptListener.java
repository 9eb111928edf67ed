/*
 * Loads a listener object from the Groovy class named by the groovyClass attribute of a listener
 * configuration, and keeps it until the shared Groovy class loader reports a newer sync time.
 * Subclasses pass each callback on to whatever instance syncClass returns. The configuration given
 * to init and the sync time of the last load are the state kept between calls, so init must run
 * before the first syncClass.
 */
package com.eviware.soapui.support.scripting.listeners;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.SoapUIListenerConfig;
import com.eviware.soapui.support.listener.InitializableListener;
import com.eviware.soapui.support.scripting.groovy.SoapUIGroovyClassLoader;

import java.net.URL;
import java.net.URLClassLoader;

import org.w3c.dom.Element;

public abstract class AbstractScriptListener<T> implements InitializableListener
{
	private SoapUIListenerConfig listenerConfig;
	private T listener;
	private long lastSyncTime;


	// Reloads the configured Groovy listener class whenever the script class loader has been synced since the last load
	@SuppressWarnings( "unchecked" ) protected T syncClass()
	{
		SoapUIGroovyClassLoader soapUIGroovyClassLoader = SoapUIPro.getSoapUIGroovyClassLoader();
		// For example, with lastSyncTime 0 and a loader time of 5, the class loads once and 5 is
		// stored. Later calls reuse that instance until the loader time goes above 5. A loader
		// time of 0 forces a reload on every call.
		if( soapUIGroovyClassLoader.getSyncTime() > lastSyncTime || soapUIGroovyClassLoader.getSyncTime() == 0 )
		{
			try
			{
				// Each load uses a new, empty loader that hands class lookup to the Groovy loader.
				final URLClassLoader urlClassLoader = new URLClassLoader( new URL[] {}, soapUIGroovyClassLoader );
				listener = ( T )Class
						.forName( ( ( Element )listenerConfig.getDomNode() ).getAttribute( "groovyClass" ), true, urlClassLoader )
						.newInstance();
				if( listener instanceof InitializableListener )
				{
					( ( InitializableListener )listener ).init( listenerConfig );
				}
				// The time is stored only after instantiation and init succeed, so a failed load
				// is tried again on the next call.
				lastSyncTime = soapUIGroovyClassLoader.getSyncTime();
			} catch( Throwable e )
			{
				// The return type lets this be written as a throw statement, and the original
				// throwable reaches the caller unchanged.
				throw sneakyThrow( e );
			}
		}

		return listener;
	}


	@Override public void init( SoapUIListenerConfig c )
	{
		listenerConfig = c;
	}


	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
	{
		throw ( T )thrown;
	}
}
