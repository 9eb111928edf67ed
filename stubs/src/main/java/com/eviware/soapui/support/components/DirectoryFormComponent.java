// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import javax.swing.JFileChooser;
import java.io.File;

/** A folder path field with a Browse button starting at the initial folder. */
public class DirectoryFormComponent extends FileFormComponent
{
    private String initialFolder;

    public DirectoryFormComponent( String tooltip )
    {
        super( tooltip );
    }

    public void setInitialFolder( String initialFolder )
    {
        this.initialFolder = initialFolder;
    }

    @Override
    protected int getSelectionMode()
    {
        return JFileChooser.DIRECTORIES_ONLY;
    }

    @Override
    protected File getStartFolder()
    {
        return initialFolder == null ? super.getStartFolder() : new File( initialFolder );
    }
}
