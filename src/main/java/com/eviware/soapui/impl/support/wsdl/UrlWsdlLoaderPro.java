/*
 * Extends the URL-based loader so that a file URL pointing at a directory is loaded as a composite
 * project when that directory contains a settings.xml entry. Any other file URL falls through to
 * the inherited file handling.
 */
package com.eviware.soapui.impl.support.wsdl;

import com.eviware.soapui.impl.support.loadsave.CompositeProjectSaver;
import com.eviware.soapui.impl.wsdl.support.wsdl.UrlWsdlLoader;
import com.eviware.soapui.support.UISupport;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;

public class UrlWsdlLoaderPro extends UrlWsdlLoader
{
	public UrlWsdlLoaderPro( String url )
	{
		super( url );
	}

	@Override
	protected InputStream handleFile( String urlString )
	{
		try
		{
			URL url = new URL( urlString );
			File file;

			// The URL path is percent-decoded as UTF-8 first, so a path such as /my%20project
			// names a directory with a space.
			if( ( file = new File( URLDecoder.decode( url.getPath(), "UTF-8" ) ) ).isDirectory() )
			{
				String[] files = file.list();
				if( Arrays.asList( files ).contains( "settings.xml" ) )
				{
					return CompositeProjectSaver.load( file );
				}
				else
				{
					// A directory without settings.xml shows an error dialog and yields null
					// instead of a stream.
					UISupport.showErrorMessage( file.getName() + " is not a composite project directory." );
					return null;
				}
			}
			else
			{
				return super.handleFile( urlString );
			}
		}
		catch( Throwable e )
		{
			// Any failure, including checked exceptions from URL parsing or decoding, is rethrown
			// unchanged even though handleFile declares none.
			throw sneakyThrow( e );
		}
	}

	// rethrows the original throwable unchanged, checked or not
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
	{
		throw ( T )thrown;
	}
}
