/*
 * Wraps an HttpURLConnection so every call goes to the delegate while request and response bodies
 * are copied into in-memory buffers. getOutputStream tees written bytes into requestBuffer.
 * getInputStream and getErrorStream return a tee into responseBuffer that, on the first
 * end-of-stream or close, marks the connection intercepted and hands it to URLConnectionDispatcher
 * listeners exactly once. Request headers are snapshotted when connect is called on this wrapper.
 * Long-valued methods that may be absent from the running JDK's HttpURLConnection are found by
 * reflection and fall back to their int variants.
 */
package com.eviware.soapui.impl.rest.discovery.internalbrowser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.input.TeeInputStream;
import org.apache.commons.io.output.TeeOutputStream;

/**
 * A URLConnection implementation that captures request and response data and
 * delegates to another implementation for the actual work.
 */
public class InterceptingURLConnection extends HttpURLConnection
{
	private HttpURLConnection delegate;
	/**
	 * Stays null unless connect is called on this wrapper; a caller that goes straight to
	 * getInputStream lets the delegate connect itself, and no snapshot is taken.
	 */
	private Map<String, List<String>> requestHeaders;
	/**
	 * Shared by the input and error stream wrappers, so bytes read from either accumulate here.
	 */
	private ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
	private ByteArrayOutputStream requestBuffer = new ByteArrayOutputStream();
	/**
	 * Ensures the dispatcher fires at most once per connection, even though reads can hit
	 * end-of-stream repeatedly and close follows.
	 */
	private boolean intercepted = false;
	private InputStream inputStream;
	private InputStream errorStream;
	/**
	 * These reflective handles stay null when the method does not exist, which selects the int
	 * fallback.
	 */
	private static Method setFixedLengthLongMethod;
	private static Method getContentLengthLongMethod;
	private static Method getHeaderFieldLongMethod;

	static
	{
		try
		{
			setFixedLengthLongMethod = HttpURLConnection.class.getMethod( "setFixedLengthStreamingMode",
					new Class[] { long.class } );
		}
		catch( NoSuchMethodException e )
		{
			// Not available; the int-based variant is used instead
		}
		try
		{
			getContentLengthLongMethod = HttpURLConnection.class.getMethod( "getContentLengthLong" );
		}
		catch( NoSuchMethodException e )
		{
			// Not available; the int-based variant is used instead
		}
		try
		{
			getHeaderFieldLongMethod = HttpURLConnection.class.getMethod( "getHeaderFieldLong",
					new Class[] { String.class, long.class } );
		}
		catch( NoSuchMethodException e )
		{
			// Not available; the int-based variant is used instead
		}
	}

	public InterceptingURLConnection( HttpURLConnection delegate )
	{
		// The base class gets the delegate's URL, but connection state is read from and written to
		// the delegate.
		super( delegate.getURL() );
		this.delegate = delegate;
	}

	@Override
	public String getHeaderFieldKey( int i )
	{
		return delegate.getHeaderFieldKey( i );
	}

	@Override
	public void setFixedLengthStreamingMode( int i )
	{
		delegate.setFixedLengthStreamingMode( i );
	}

	/**
	 * In the fallback, values above Integer.MAX_VALUE are cut by the int cast, e.g. 5000000000
	 * becomes 705032704.
	 */
	public void setFixedLengthStreamingMode( long i )
	{
		if( setFixedLengthLongMethod != null )
		{
			try
			{
				setFixedLengthLongMethod.invoke( delegate, i );
				return;
			}
			catch( Exception e )
			{
				// Whatever, we'll just punt to int instead...
			}
		}
		delegate.setFixedLengthStreamingMode( (int)i );
	}

	@Override
	public void setChunkedStreamingMode( int i )
	{
		delegate.setChunkedStreamingMode( i );
	}

	@Override
	public String getHeaderField( int i )
	{
		return delegate.getHeaderField( i );
	}

	@Override
	public void setInstanceFollowRedirects( boolean b )
	{
		delegate.setInstanceFollowRedirects( b );
	}

	@Override
	public boolean getInstanceFollowRedirects()
	{
		return delegate.getInstanceFollowRedirects();
	}

	@Override
	public void setRequestMethod( String s ) throws ProtocolException
	{
		delegate.setRequestMethod( s );
	}

	@Override
	public String getRequestMethod()
	{
		return delegate.getRequestMethod();
	}

	@Override
	public int getResponseCode() throws IOException
	{
		return delegate.getResponseCode();
	}

	@Override
	public String getResponseMessage() throws IOException
	{
		return delegate.getResponseMessage();
	}

	@Override
	public long getHeaderFieldDate( String s, long l )
	{
		return delegate.getHeaderFieldDate( s, l );
	}

	@Override
	public void disconnect()
	{
		delegate.disconnect();
	}

	@Override
	public boolean usingProxy()
	{
		return delegate.usingProxy();
	}

	@Override
	public Permission getPermission() throws IOException
	{
		return delegate.getPermission();
	}

	@Override
	public InputStream getErrorStream()
	{
		// The wrapper is cached so repeated calls share one tee; a null delegate stream leaves the
		// field null and is asked for again next time.
		if( this.errorStream == null )
		{
			this.errorStream = wrapStream( delegate.getErrorStream() );
		}
		return this.errorStream;
	}

	@Override
	public void connect() throws IOException
	{
		// The snapshot is taken before the delegate connects, because URLConnection rejects
		// reading request properties once connected; it is a copy, so later property changes do
		// not alter it.
		if( requestHeaders == null )
		{
			requestHeaders = new HashMap<String, List<String>>( getRequestProperties() );
		}
		delegate.connect();
	}

	@Override
	public void setConnectTimeout( int i )
	{
		delegate.setConnectTimeout( i );
	}

	@Override
	public int getConnectTimeout()
	{
		return delegate.getConnectTimeout();
	}

	@Override
	public void setReadTimeout( int i )
	{
		delegate.setReadTimeout( i );
	}

	@Override
	public int getReadTimeout()
	{
		return delegate.getReadTimeout();
	}

	@Override
	public URL getURL()
	{
		return delegate.getURL();
	}

	@Override
	public int getContentLength()
	{
		return delegate.getContentLength();
	}

	/**
	 * Without the long method this returns the int length, which is -1 when the length is unknown.
	 */
	public long getContentLengthLong()
	{
		if( getContentLengthLongMethod != null )
		{
			try
			{
				return (Long)getContentLengthLongMethod.invoke( delegate );
			}
			catch( Exception e )
			{
				// Whatever, we'll just punt to int instead...
			}
		}
		return delegate.getContentLength();
	}

	@Override
	public String getContentType()
	{
		return delegate.getContentType();
	}

	@Override
	public String getContentEncoding()
	{
		return delegate.getContentEncoding();
	}

	@Override
	public long getExpiration()
	{
		return delegate.getExpiration();
	}

	@Override
	public long getDate()
	{
		return delegate.getDate();
	}

	@Override
	public long getLastModified()
	{
		return delegate.getLastModified();
	}

	@Override
	public String getHeaderField( String s )
	{
		return delegate.getHeaderField( s );
	}

	@Override
	public Map<String, List<String>> getHeaderFields()
	{
		return delegate.getHeaderFields();
	}

	@Override
	public int getHeaderFieldInt( String s, int i )
	{
		return delegate.getHeaderFieldInt( s, i );
	}

	@Override
	public long getHeaderFieldLong( String s, long l )
	{
		if( getHeaderFieldLongMethod != null )
		{
			try
			{
				return (Long)getHeaderFieldLongMethod.invoke( delegate, s, l );
			}
			catch( Exception e )
			{
				// Whatever, we'll just punt to int instead...
			}
		}
		// The fallback parses as int and returns the narrowed default when the value does not fit
		// or parse; for example, a header of 5000000000 with default 0 yields 0.
		return delegate.getHeaderFieldInt( s, (int)l );
	}

	@Override
	public Object getContent() throws IOException
	{
		return delegate.getContent();
	}

	@SuppressWarnings( "rawtypes" )
	@Override
	public Object getContent( Class[] classes ) throws IOException
	{
		return delegate.getContent( classes );
	}

	@Override
	public InputStream getInputStream() throws IOException
	{
		// Cached for the same reason as the error stream: all reads must pass through one tee that
		// fills responseBuffer.
		if( inputStream == null )
		{
			inputStream = wrapStream( delegate.getInputStream() );
		}
		return inputStream;
	}

	private InputStream wrapStream( InputStream errorStream2 )
	{
		// A null stream passes through unchanged instead of being wrapped.
		return errorStream2 == null ? null : new AreWeThereYetTeeInputStream( errorStream2 );
	}

	/**
	 * Gets the response body captured so far (not necessarily full response!).
	 */
	public byte[] getResponseBody()
	{
		return responseBuffer.toByteArray();
	}

	public Map<String, List<String>> getRequestHeaders()
	{
		return requestHeaders;
	}

	/**
	 * TeeInputStream copies every byte read into responseBuffer; each read variant additionally
	 * treats -1 as end of body and triggers the one-time notification.
	 */
	private class AreWeThereYetTeeInputStream extends TeeInputStream
	{
		private InterceptingURLConnection connection;

		public AreWeThereYetTeeInputStream( InputStream inStm )
		{
			super( inStm, responseBuffer );
			connection = InterceptingURLConnection.this;
		}

		@Override
		public int read() throws IOException
		{
			int b = super.read();
			if( b == -1 )
			{
				notifyIntercepted();
			}
			return b;
		}

		@Override
		public int read( byte[] bts, int off, int len ) throws IOException
		{
			int r = super.read( bts, off, len );
			if( r == -1 )
			{
				notifyIntercepted();
			}
			return r;
		}

		@Override
		public int read( byte[] b ) throws IOException
		{
			int r = super.read( b );
			if( r == -1 )
			{
				notifyIntercepted();
			}
			return r;
		}

		@Override
		public void close() throws IOException
		{
			// Notifying on close reports bodies that were only partly read, and it happens before
			// the underlying stream is closed.
			notifyIntercepted();
			super.close();
		}

		private void notifyIntercepted()
		{
			// Both end-of-stream and close call this, so without the flag listeners would see the
			// same connection twice.
			if( connection.intercepted )
			{
				return;
			}

			connection.intercepted = true;
			URLConnectionDispatcher.getInstance().fireURLConnectionIntercepted( connection );
		}

	}

	@Override
	public OutputStream getOutputStream()
	{
		try
		{
			// Each call builds a new tee, but all of them write into the same requestBuffer, so
			// successive writes accumulate.
			return new TeeOutputStream( delegate.getOutputStream(), requestBuffer );
		}
		catch( Throwable t )
		{
			// rethrow never returns; the throw only satisfies the compiler, and checked exceptions
			// such as IOException escape unchanged although the method declares none.
			throw rethrow( t );
		}
	}

	@Override
	public final String toString()
	{
		return delegate.toString();
	}

	@Override
	public void setDoInput( boolean doInput )
	{
		delegate.setDoInput( doInput );
	}

	@Override
	public boolean getDoInput()
	{
		return delegate.getDoInput();
	}

	@Override
	public void setDoOutput( boolean doOutput )
	{
		delegate.setDoOutput( doOutput );
	}

	@Override
	public boolean getDoOutput()
	{
		return delegate.getDoOutput();
	}

	@Override
	public void setAllowUserInteraction( boolean allowuserinteraction )
	{
		delegate.setAllowUserInteraction( allowuserinteraction );
	}

	@Override
	public boolean getAllowUserInteraction()
	{
		return delegate.getAllowUserInteraction();
	}

	@Override
	public void setUseCaches( boolean usecaches )
	{
		delegate.setUseCaches( usecaches );
	}

	@Override
	public boolean getUseCaches()
	{
		return delegate.getUseCaches();
	}

	@Override
	public void setIfModifiedSince( long ifmodifiedsince )
	{
		delegate.setIfModifiedSince( ifmodifiedsince );
	}

	@Override
	public long getIfModifiedSince()
	{
		return delegate.getIfModifiedSince();
	}

	@Override
	public boolean getDefaultUseCaches()
	{
		return delegate.getDefaultUseCaches();
	}

	@Override
	public void setDefaultUseCaches( boolean defaultusecaches )
	{
		delegate.setDefaultUseCaches( defaultusecaches );
	}

	@Override
	public void setRequestProperty( String field, String newvalue )
	{
		delegate.setRequestProperty( field, newvalue );
	}

	@Override
	public void addRequestProperty( String field, String newvalue )
	{
		delegate.addRequestProperty( field, newvalue );
	}

	@Override
	public String getRequestProperty( String field )
	{
		return delegate.getRequestProperty( field );
	}

	@Override
	public Map<String, List<String>> getRequestProperties()
	{
		// connect relies on this delegation to snapshot the headers actually set on the delegate.
		return delegate.getRequestProperties();
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow( Throwable t ) throws T
	{
		throw (T)t;
	}

	/**
	 * Gets the request body captured so far (not necessarily full request
	 * body!). Note does not return body data if getOutputStream has not been
	 * called!
	 */
	public byte[] getRequestBody()
	{
		return requestBuffer.toByteArray();
	}
}
