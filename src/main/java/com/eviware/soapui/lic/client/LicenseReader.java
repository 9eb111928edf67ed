/*
 * Loads and checks signed license files, keeping the installed copy at .eviware/license.lic under
 * the user's home directory. The constructor must run first, because it passes the "public" entry
 * of the public.keys classpath resource to LicenseManager for later validation. install copies a
 * stream to that file and then verifies it, while load verifies the file already there. Both paths
 * end in LicenseData.create, which also rejects expired licenses.
 */
package com.eviware.soapui.lic.client;

import com.eviware.soapui.lic.InvalidLicenseException;
import com.eviware.soapui.lic.LicenseData;
import com.eviware.soapui.lic.LicenseException;
import com.smardec.license4j.License;
import com.smardec.license4j.LicenseManager;
import com.smardec.license4j.LicenseNotFoundException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.Properties;

public class LicenseReader {
	
	public static void main( String[] args ) throws Exception
	{
		LicenseReader reader = new LicenseReader();
		LicenseData data;
		
		if( args.length > 0 )
			data = reader.install( new FileInputStream( args[0]) );
		else
			data = reader.load();
		
		System.out.println( data );
	}

	public LicenseReader() throws IOException 
	{
		InputStream in = getClass().getClassLoader().getResourceAsStream( "public.keys" );
		Properties properties = new Properties();
		properties.load( in );
		LicenseManager.setPublicKey( properties.getProperty( "public" )); 		
	}

	public LicenseData install( InputStream xmlLic ) 
		throws LicenseNotFoundException, GeneralSecurityException, LicenseException, IllegalArgumentException, IOException
	{
		// The directory is created first because FileOutputStream does not create parent
		// directories, and any existing license file is overwritten.
		licenseDir().mkdirs();
		File licenseFile = licenseFile();
		FileOutputStream out = new FileOutputStream( licenseFile );
		
		copy( xmlLic, out );
		xmlLic.close();
		out.close();
		
		// Validation happens only after the file is written, so a rejected license still replaces
		// the file on disk.
		return loadLicense( new FileInputStream( licenseFile ));
	}
	
	private static void copy( InputStream in, OutputStream out ) throws IOException
	{
		int blockSize;
		// Each block is sized by available(), and the loop stops once that reports zero bytes.
		while( ( blockSize = in.available() ) > 0 )
		{
			byte[] buffer = new byte[blockSize];
			in.read( buffer );
			out.write( buffer );
		}
	}
	
	public LicenseData loadLicense( InputStream xmlLic ) 
		throws LicenseNotFoundException, GeneralSecurityException, LicenseException
	{
		License license = LicenseManager.loadLicense( xmlLic );
		if( !LicenseManager.isValid( license ))
			throw new InvalidLicenseException();
		
		return LicenseData.create( license );
	}

	public LicenseData load() throws LicenseNotFoundException, GeneralSecurityException, LicenseException, IOException
	{
		File licenseFile = licenseFile();
		// A missing file yields null rather than an exception, so callers must check for it.
		if( !licenseFile.exists() )
			return null;
		
		License license = LicenseManager.loadLicense( new FileInputStream( licenseFile ));
		if( !LicenseManager.isValid( license ))
			throw new InvalidLicenseException();
		
		return LicenseData.create( license );
	}

	private static File licenseDir()
	{
		String path = System.getProperty( "user.home");
		return new File( path + File.separator + ".eviware" );
	}
	
	private static File licenseFile()
	{
		String path = System.getProperty( "user.home");
		return new File( path + File.separator + ".eviware" + File.separator + "license.lic" );
	}
}
