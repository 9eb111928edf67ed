// Stand-in for the host framework's XML helpers: written from this project's callers.
package com.eviware.soapui.support.xml.actions;

import com.eviware.soapui.support.UISupport;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Replaces the text area's content with a file chosen by the user. */
public class LoadXmlTextAreaAction extends AbstractAction
{
    private final JTextComponent textArea;

    public LoadXmlTextAreaAction( JTextComponent textArea, String title )
    {
        super( title );
        this.textArea = textArea;
    }

    public void actionPerformed( ActionEvent e )
    {
        File file = UISupport.getFileDialogs().open( this, "Load Editor Content", ".xml", "XML Files (*.xml)", null );
        if( file == null )
            return;
        try
        {
            textArea.setText( new String( Files.readAllBytes( file.toPath() ), StandardCharsets.UTF_8 ) );
            textArea.setCaretPosition( 0 );
        }
        catch( Exception ex )
        {
            UISupport.showErrorMessage( "Failed to load [" + file + "]: " + ex );
        }
    }
}
