// Stand-in for the host framework's file packaging helper: written from this project's callers.
package com.eviware.soapui.tools;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.Logger;

public class JarPackager
{
    private static final Logger log = Logger.getLogger( JarPackager.class );

    // Copies the files and folders of fromDir (those the filter accepts, all if it is null) into toDir.
    public static void copyAllFromTo( File fromDir, File toDir, FileFilter filter )
    {
        File[] files = fromDir.listFiles( filter );
        if( files == null )
            return;
        toDir.mkdirs();
        for( File file : files )
        {
            File target = new File( toDir, file.getName() );
            if( file.isDirectory() )
                copyAllFromTo( file, target, filter );
            else
            {
                try
                {
                    Files.copy( file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING );
                }
                catch( IOException e )
                {
                    log.error( "Failed to copy " + file + ": " + e );
                }
            }
        }
    }

    public static File copyFileToDir( String fileName, File dir ) throws IOException
    {
        File file = new File( fileName );
        File target = new File( dir, file.getName() );
        dir.mkdirs();
        Files.copy( file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING );
        return target;
    }
}
