/*
 * Narrows a file chooser to folders and to files whose extension is in the supported list.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import java.io.File;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * Accepts folders and the file types conditional matches and responses are loaded from.
 */
public class ConditionalMatchFileFilter extends FileFilter
{
    public static final List<String> SUPPORTED_EXTENSIONS = List.of( "txt", "json", "xml", "http" );

    public boolean accept( File file )
    {
        // Folders always pass so the user can browse into them. The extension check is exact and
        // case-sensitive, so "JSON" is rejected.
        return file.isDirectory() || SUPPORTED_EXTENSIONS.contains( FilenameUtils.getExtension( file.getName() ) );
    }

    public String getDescription()
    {
        return "Conditional Match Files";
    }
}
