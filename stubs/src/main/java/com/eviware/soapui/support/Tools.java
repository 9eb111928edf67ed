// Stand-in for the host framework's support helpers: written from this project's callers.
package com.eviware.soapui.support;

import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

/** File, stream and URL helpers. */
public class Tools
{
    /** Opens a URL (or a local file path) in the desktop's browser or viewer. */
    public static void openURL( String url )
    {
        try
        {
            File file = new File( url );
            if( !url.contains( "://" ) && !url.startsWith( "file:" ) && file.exists() )
                Desktop.getDesktop().open( file );
            else
                Desktop.getDesktop().browse( new URI( url ) );
        }
        catch( Exception e )
        {
            UISupport.showErrorMessage( "Failed to open [" + url + "]: " + e );
        }
    }

    /** Copies a file; returns the bytes copied, or -1 when the target exists and overwrite is false. */
    public static int copyFile( File source, File target, boolean overwrite ) throws IOException
    {
        if( target.exists() && !overwrite )
            return -1;
        try( InputStream in = new FileInputStream( source ); OutputStream out = new FileOutputStream( target ) )
        {
            return ( int )readAndWrite( in, 0, out );
        }
    }

    /** Reads the stream into memory, at most maxSize bytes (0 = all). */
    public static ByteArrayOutputStream readAll( InputStream in, long maxSize ) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            readAndWrite( in, maxSize, out );
        }
        finally
        {
            in.close();
        }
        return out;
    }

    /** Copies the stream to the output, at most maxSize bytes (0 = all); returns the bytes copied. */
    public static long readAndWrite( InputStream in, long maxSize, OutputStream out ) throws IOException
    {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while( ( maxSize <= 0 || total < maxSize )
                && ( read = in.read( buffer, 0, maxSize <= 0 ? buffer.length : ( int )Math.min( buffer.length, maxSize
                        - total ) ) ) != -1 )
        {
            out.write( buffer, 0, read );
            total += read;
        }
        out.flush();
        return total;
    }

    /** Resolves a relative path against a base URL or folder path; an absolute path is returned as it is. */
    public static String joinRelativeUrl( String baseUrl, String url )
    {
        if( url.contains( "://" ) || url.startsWith( "file:" ) || new File( url ).isAbsolute() )
            return url;
        if( baseUrl.contains( "://" ) || baseUrl.startsWith( "file:" ) )
        {
            String base = baseUrl.endsWith( "/" ) ? baseUrl : baseUrl.substring( 0, baseUrl.lastIndexOf( '/' ) + 1 );
            return URI.create( base ).resolve( url.replace( '\\', '/' ) ).toString();
        }
        File base = new File( baseUrl );
        return new File( base.isDirectory() || baseUrl.endsWith( File.separator ) ? base : base.getParentFile(), url )
                .getPath();
    }
}
