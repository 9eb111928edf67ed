/*
 * Static helpers for files tied to a named folder under the JVM temp directory. They take the last
 * segment of a path, build a path inside the folder, and delete the whole folder.
 */
package com.welvitro.ready.testserver.resource.files;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FileAttachments
{
    private static Logger LOG = LoggerFactory.getLogger( FileAttachments.class );
    private FileAttachments()
    {
    }

    public static String getFileName( String fileName )
    {
        // Splits on both forward and back slashes, so Windows paths work on any platform. For
        // example, a/b\c.txt gives c.txt. Split drops trailing empty strings, so a/b/ gives b.
        String[] pathElements = fileName.split( "[/\\\\]" );
        return pathElements[ pathElements.length - 1 ];
    }

    public static String createFileName( String parentName, String childName )
    {
        // Use the "File" class in order to derive platform specific file
        // paths
        String fileName = new File( childName ).getName();
        String file = getTempPath( parentName );
        return file + File.separator + fileName;
    }

    public static void deleteFiles( String folderName )
    {
        File file = new File( getTempPath( folderName ) );
        try
        {
            FileUtils.deleteDirectory( file );
        }
        catch( IOException e )
        {
            // A failed delete is only logged at debug level and is not thrown back to the caller.
            LOG.debug( e.getMessage() );
        }
    }

    private static String getTempPath( String folderName )
    {
        return System.getProperty( "java.io.tmpdir" ) + File.separator + folderName;
    }

}
