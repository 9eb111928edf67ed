/*
 * Serves logo images to reports by mapping a URL's path to a file. openConnection looks in the
 * logos folder under soapui.home/reports, then in a logos folder under the directory in the
 * JRCodeTemplates setting, then on the classpath under the built-in images package. The first
 * existing match is returned; if none matches, the miss is logged and null is returned.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * 
 * Handler for logo images
 * 
 */
public class LogoProtocolHandler extends URLStreamHandler
{
	private File reportsDir = new File( System.getProperty( "soapui.home", "" ), "reports" );
	private File logosDir = new File( reportsDir, "logos" );
	/**
	 * Read once per handler instance, so a later change to the JRCodeTemplates setting is not seen
	 * by an existing handler.
	 */
	private File customTemplatesDir = ( SoapUI.getSettings().getString( "JRCodeTemplates", null ) == null ? null
			: new File( SoapUI.getSettings().getString( "JRCodeTemplates", "" ) ) );
	private File customLogosDir = customTemplatesDir == null ? null : new File( customTemplatesDir, "logos" );

	private class LogoConnection extends URLConnection
	{
		private InputStream stream;

		/**
		 * Opens a buffered stream on the given image file for the specified URL.
		 */
		public LogoConnection( URL url, File image ) throws FileNotFoundException
		{
			super( url );
			// The file is opened when the connection is built, so connect has nothing to do;
			// whoever reads getInputStream must close the stream.
			stream = new BufferedInputStream( new FileInputStream( image ) );
		}

		@Override
		public InputStream getInputStream()
		{
			return stream;
		}

		@Override
		public void connect()
		{
		}
	}

	@Override
	protected URLConnection openConnection( URL u ) throws IOException
	{
		String path = u.getPath();

		File image = new File( logosDir, path );
		if( image.exists() )
		{
			return new LogoConnection( u, image );
		}

		if( customLogosDir != null )
		{
			image = new File( customLogosDir, path );
			if( image.exists() )
			{
				return new LogoConnection( u, image );
			}
		}

		// The leading slash is dropped only for the classpath lookup, because the path is appended
		// to a package prefix that already ends in a slash.
		if( path.startsWith( "/" ) )
		{
			path = path.substring( 1 );
		}

		URL internalImage = SoapUI.class.getResource( "/com/eviware/soapui/resources/images/" + path );

		if( internalImage != null )
		{
			return internalImage.openConnection();
		}
		else
		{
			SoapUIPro.getReportLog().error( "Missing logo for path [" + path + "]" );
		}

		return null;
	}

}
