// Stand-in for the host framework's Swing dialogs: written from this project's callers.
package com.eviware.x.impl.swing;

import com.eviware.x.dialogs.XFileDialogs;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import java.awt.Component;
import java.io.File;
import java.util.Map;

/** File choosers shown with JFileChooser; null when the user cancels. */
public class SwingFileDialogs implements XFileDialogs
{
    private final Component parent;

    /** The given parent, or the main frame when none was given. */
    private Component parent()
    {
        return parent != null ? parent : com.eviware.soapui.support.UISupport.getMainFrame();
    }

    public SwingFileDialogs( Component parent )
    {
        this.parent = parent;
    }

    /**
     * A new chooser is made on every call, and the action argument of the public methods is never
     * read, so no folder or filter is remembered from one call to the next; soapUI's own class
     * keeps one chooser per action object and reuses it.
     */
    private static JFileChooser chooser( String title, String extension, String fileType )
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle( title );
        if( extension != null && extension.length() > 0 )
        {
            String ext = extension.startsWith( "." ) ? extension.substring( 1 ) : extension;
            chooser.setFileFilter( new FileNameExtensionFilter( fileType == null ? ext : fileType, ext ) );
        }
        return chooser;
    }

    private File show( JFileChooser chooser, boolean save )
    {
        int result = save ? chooser.showSaveDialog( parent() ) : chooser.showOpenDialog( parent() );
        return result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    public File saveAs( Object action, String title, String extension, String fileType, File defaultFile )
    {
        JFileChooser chooser = chooser( title, extension, fileType );
        if( defaultFile != null )
            chooser.setSelectedFile( defaultFile );
        File file = show( chooser, true );
        if( file != null && extension != null && extension.length() > 0 && file.getName().indexOf( '.' ) < 0 )
            file = new File( file.getPath() + ( extension.startsWith( "." ) ? extension : "." + extension ) );
        return file;
    }

    public File saveAsDirectory( Object action, String title, File defaultDirectory )
    {
        return directory( title, defaultDirectory, true, JFileChooser.DIRECTORIES_ONLY );
    }

    public File open( Object action, String title, String extension, String fileType, String current )
    {
        JFileChooser chooser = chooser( title, extension, fileType );
        if( current != null )
            chooser.setSelectedFile( new File( current ) );
        return show( chooser, false );
    }

    public File openFile( Object action, String title, Map<String, String[]> extensions, String filterName,
            String current )
    {
        JFileChooser chooser = chooser( title, null, null );
        if( extensions != null )
        {
            for( Map.Entry<String, String[]> entry : extensions.entrySet() )
            {
                String[] exts = entry.getValue().clone();
                for( int i = 0; i < exts.length; i++ )
                    exts[i] = exts[i].startsWith( "." ) ? exts[i].substring( 1 ) : exts[i];
                FileFilter filter = new FileNameExtensionFilter( entry.getKey(), exts );
                chooser.addChoosableFileFilter( filter );
                if( entry.getKey().equals( filterName ) )
                    chooser.setFileFilter( filter );
            }
        }
        if( current != null )
            chooser.setSelectedFile( new File( current ) );
        return show( chooser, false );
    }

    public File[] openFiles( String title, FileFilter filter )
    {
        JFileChooser chooser = chooser( title, null, null );
        chooser.setMultiSelectionEnabled( true );
        if( filter != null )
            chooser.setFileFilter( filter );
        return chooser.showOpenDialog( parent() ) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFiles() : null;
    }

    public File openDirectory( Object action, String title, File defaultDirectory )
    {
        return directory( title, defaultDirectory, false, JFileChooser.DIRECTORIES_ONLY );
    }

    public File openFileOrDirectory( Object action, String title, File defaultDirectory )
    {
        return directory( title, defaultDirectory, false, JFileChooser.FILES_AND_DIRECTORIES );
    }

    private File directory( String title, File defaultDirectory, boolean save, int mode )
    {
        JFileChooser chooser = chooser( title, null, null );
        chooser.setFileSelectionMode( mode );
        if( defaultDirectory != null )
            chooser.setCurrentDirectory( defaultDirectory );
        return show( chooser, save );
    }
}
