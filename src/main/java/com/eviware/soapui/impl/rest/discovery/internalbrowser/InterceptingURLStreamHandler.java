/*
 * URL stream handler that forwards to another handler's protected methods through reflection. Each
 * HttpURLConnection it opens is wrapped in an InterceptingURLConnection while the dispatcher has
 * listeners. Reflection failures and exceptions thrown by the delegate become DiscoveryException.
 */
package com.eviware.soapui.impl.rest.discovery.internalbrowser;

import com.eviware.soapui.impl.rest.discovery.DiscoveryException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class InterceptingURLStreamHandler extends URLStreamHandler
{
	private URLStreamHandler delegate;

	public InterceptingURLStreamHandler( URLStreamHandler delegate )
	{
		this.delegate = delegate;
	}

	@Override
	protected URLConnection openConnection( URL u )
	{
		try
		{
			// getDeclaredMethod only finds methods declared directly on the delegate's runtime
			// class, not inherited ones, and setAccessible is needed because openConnection is
			// protected.
			Method method = delegate.getClass().getDeclaredMethod( "openConnection", URL.class );
			method.setAccessible( true );
			// A delegate result that is not an HttpURLConnection fails this cast with a
			// ClassCastException, which is not caught here.
			return wrapConnection( (HttpURLConnection)method.invoke( delegate, u ) );
		}
		catch( InvocationTargetException e )
		{
			// InvocationTargetException carries whatever the delegate threw, such as an
			// IOException from opening the connection.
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

	@Override
	protected URLConnection openConnection( URL u, Proxy proxy )
	{
		try
		{
			Method method = delegate.getClass().getDeclaredMethod( "openConnection", URL.class, Proxy.class );
			method.setAccessible( true );
			return wrapConnection( (HttpURLConnection)method.invoke( delegate, u, proxy ) );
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

	private static HttpURLConnection wrapConnection( HttpURLConnection connection )
	{
		// The decision is made when the connection opens: connections opened while no listener is
		// registered stay unwrapped even if a listener is added later.
		if( URLConnectionDispatcher.getInstance().hasListeners() )
		{
			return new InterceptingURLConnection( connection );
		}
		else
		{
			return connection;
		}
	}

	@Override
	public int getDefaultPort()
	{
		try
		{
			// Same reflective lookup as openConnection, so the delegate's class must declare
			// getDefaultPort itself.
			Method method = delegate.getClass().getDeclaredMethod( "getDefaultPort" );
			method.setAccessible( true );
			return (Integer)method.invoke( delegate );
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
}
