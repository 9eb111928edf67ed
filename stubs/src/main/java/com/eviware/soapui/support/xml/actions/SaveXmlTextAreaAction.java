// Stand-in for the host framework's XML helpers: written from this project's callers.
package com.eviware.soapui.support.xml.actions;

import com.eviware.soapui.support.UISupport;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Saves the text area's content to a file chosen by the user. */
public class SaveXmlTextAreaAction extends AbstractAction
{
    private final JTextComponent textArea;

    public SaveXmlTextAreaAction( JTextComponent textArea, String title )
    {
        super( title );
        this.textArea = textArea;
    }

    public void actionPerformed( ActionEvent e )
    {
        File file = UISupport.getFileDialogs().saveAs( this, "Save Editor Content", ".xml", "XML Files (*.xml)", null );
        if( file == null )
            return;
        try
        {
            Files.write( file.toPath(), textArea.getText().getBytes( StandardCharsets.UTF_8 ) );
        }
        catch( Exception ex )
        {
            UISupport.showErrorMessage( "Failed to save [" + file + "]: " + ex );
        }
    }
}
