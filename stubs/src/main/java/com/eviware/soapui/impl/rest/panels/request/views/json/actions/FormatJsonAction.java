// Stand-in for the host framework's action that pretty-prints the JSON of a text area: written from this project's callers.
package com.eviware.soapui.impl.rest.panels.request.views.json.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

public class FormatJsonAction extends AbstractAction
{
    private final RSyntaxTextArea target;
    private final boolean applyCopy;

    public FormatJsonAction( RSyntaxTextArea target )
    {
        this( "Format JSON", target, false );
    }

    /**
     * With applyCopy, the text is formatted even when the area is not editable.
     */
    public FormatJsonAction( String name, RSyntaxTextArea target, boolean applyCopy )
    {
        super( name );
        this.target = target;
        this.applyCopy = applyCopy;
    }

    protected boolean isValidJson( String editorContent )
    {
        try
        {
            new ObjectMapper().readTree( editorContent );
            return true;
        }
        catch( Exception e )
        {
            return false;
        }
    }

    public void actionPerformed( ActionEvent e )
    {
        String content = target.getText();
        if( content == null || !isValidJson( content ) || ( !target.isEditable() && !applyCopy ) )
            return;
        try
        {
            ObjectMapper mapper = new ObjectMapper().enable( SerializationFeature.INDENT_OUTPUT );
            target.setText( mapper.writeValueAsString( mapper.readTree( content ) ) );
            target.setCaretPosition( 0 );
        }
        catch( Exception ex )
        {
            // left as it was
        }
    }
}
