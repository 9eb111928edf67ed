/*
 * Installs a global URLStreamHandlerFactory so http and https URLs in the JVM get an
 * InterceptingURLStreamHandler wrapping the JDK handler in place at that moment. Because URL
 * accepts a factory only once, registering and clearing first null URL's private static factory
 * field through reflection. The underlying handlers are fetched with URL's private handler lookup
 * when the factory is constructed, which happens after the old factory is cleared.
 */
package com.eviware.soapui.impl.rest.discovery.internalbrowser;

import com.eviware.soapui.impl.rest.discovery.DiscoveryException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class InterceptingURLStreamHandlerFactory implements URLStreamHandlerFactory
{
	/**
	 * Built once per factory, so every URL of the protocol shares the same handler instance.
	 */
	private URLStreamHandler httpHandler;
	private URLStreamHandler httpsHandler;

	public InterceptingURLStreamHandlerFactory()
	{
		httpHandler = new InterceptingURLStreamHandler( lookupHandler( "http" ) );
		httpsHandler = new InterceptingURLStreamHandler( lookupHandler( "https" ) );
	}

	private static URLStreamHandler lookupHandler( String protocol )
	{
		try
		{
			Method method = URL.class.getDeclaredMethod( "getURLStreamHandler", String.class );
			method.setAccessible( true );
			return (URLStreamHandler)method.invoke( null, protocol );
		}
		catch( InvocationTargetException e )
		{
			throw new DiscoveryException( e );
		}
		catch( NoSuchMethodException e )
		{
			throw new DiscoveryException( e );
		}
		catch( IllegalAccessException e )
		{
			throw new DiscoveryException( e );
		}
	}

	public URLStreamHandler createURLStreamHandler( String protocol )
	{
		if( protocol.equalsIgnoreCase( "http" ) )
		{
			return httpHandler;
		}
		else if( protocol.equalsIgnoreCase( "https" ) )
		{
			return httpsHandler;
		}
		else
		{
			// Returning null lets URL fall back to its default handler lookup for any other
			// protocol.
			return null;
		}
	}

	private static void resetURLStreamHandlerFactory()
	{
		try
		{
			Field field = URL.class.getDeclaredField( "factory" );
			field.setAccessible( true );
			// The field is static, so there is no target instance to pass.
			field.set( null, null );
		}
		catch( NoSuchFieldException e )
		{
			throw new DiscoveryException( e );
		}
		catch( IllegalAccessException e )
		{
			throw new DiscoveryException( e );
		}
	}

	public static void registerInterceptingURLStreamHandlerFactory()
	{
		resetURLStreamHandlerFactory();
		// With the field cleared this call succeeds instead of throwing and drops URL's cached
		// handlers, so the next call can install a factory.
		URL.setURLStreamHandlerFactory( null );
		// The constructor's handler lookups run only now, after the previous factory was removed,
		// so they wrap the default handlers rather than an earlier intercepting one.
		URL.setURLStreamHandlerFactory( new InterceptingURLStreamHandlerFactory() );
	}

	public static void clearInterceptingURLStreamHandlerFactory()
	{
		// URLs created afterward get default handlers, while URL objects that already exist keep
		// the handler they were built with.
		resetURLStreamHandlerFactory();
		URL.setURLStreamHandlerFactory( null );
	}
}
