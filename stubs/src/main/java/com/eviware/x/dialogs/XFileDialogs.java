// Stand-in for the host framework's dialogs toolkit: written from this project's callers.
package com.eviware.x.dialogs;

import javax.swing.filechooser.FileFilter;
import java.io.File;
import java.util.Map;

public interface XFileDialogs
{
    File saveAs( Object action, String title, String extension, String fileType, File defaultFile );

    File saveAsDirectory( Object action, String title, File defaultDirectory );

    File open( Object action, String title, String extension, String fileType, String current );

    File openFile( Object action, String title, Map<String, String[]> extensions, String filterName, String current );

    File[] openFiles( String title, FileFilter filter );

    File openDirectory( Object action, String title, File defaultDirectory );

    File openFileOrDirectory( Object action, String title, File defaultDirectory );
}
