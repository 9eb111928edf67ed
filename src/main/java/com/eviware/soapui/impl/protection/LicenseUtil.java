/*
 * Turns a license file the user picked into a plain key file. A name ending in ".zip" is opened,
 * and the first non-directory entry whose name ends in ".key" is copied to a new temp file, which
 * is returned. Any other file is returned unchanged. When the archive has no such entry, a message
 * is shown and null is returned; on an IOException the original zip file is returned.
 */
package com.eviware.soapui.impl.protection;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.support.UISupport;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LicenseUtil
{
	public static File unzipIfZipped( File licenseFile )
	{
		// The suffix test is case-sensitive, so "LIC.ZIP" is returned unchanged as if it were not
		// an archive.
		if( licenseFile.getName().endsWith( ".zip" ) )
		{

			try
			{
				// Created before the search, so it stays empty if no entry matches.
				File licenseFileExtracted = File.createTempFile( "soapui", ".key" );
				ZipFile zipFile = new ZipFile( licenseFile );

				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				while( entries.hasMoreElements() )
				{
					ZipEntry entry = entries.nextElement();
					if( !entry.isDirectory() )
					{
						// The first match in the archive's entry order wins; with "a.key" listed
						// before "b.key", the content of a.key is returned.
						if( entry.getName().endsWith( ".key" ) )
						{
							copyStreamToFile( zipFile.getInputStream( entry ), licenseFileExtracted );
							return licenseFileExtracted;
						}
					}
				}
				StringBuilder sb = new StringBuilder();
				sb.append( "Zip file on path: " + licenseFile.getAbsolutePath() + " does't contain license file with .key" + " extension!" );
				sb.append( "\nMake sure that you are pointing to the license file we've sent you." );
				UISupport.showInfoMessage( sb.toString() );
				return null;
			}
			catch( IOException e )
			{
				SoapUI.logError( e );
				// The caller gets the zip itself; ProtectionLicense.openLicenseStream yields null
				// for such a name.
				return licenseFile;
			}

		}
		else
		{
			return licenseFile;
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; both streams are closed only when the loop
	 * finishes without an exception.
	 */
	private static void copyStreamToFile( InputStream inputStream, File file ) throws IOException
	{
		byte[] chunk = new byte[1024];
		int chunkSize;
		BufferedOutputStream bufferedOutputStream = new BufferedOutputStream( new FileOutputStream( file ), 1000 );

		while( ( chunkSize = inputStream.read( chunk ) ) >= 0 )
			bufferedOutputStream.write( chunk, 0, chunkSize );

		inputStream.close();
		bufferedOutputStream.flush();
		bufferedOutputStream.close();
	}
}
