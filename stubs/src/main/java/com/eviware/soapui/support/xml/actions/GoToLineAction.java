// Stand-in for the host framework's XML helpers: written from this project's callers.
package com.eviware.soapui.support.xml.actions;

import com.eviware.soapui.support.UISupport;

import javax.swing.AbstractAction;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import java.awt.event.ActionEvent;

/** Asks for a line number and moves the caret to the start of that line. */
public class GoToLineAction extends AbstractAction
{
    private final JTextComponent textArea;

    public GoToLineAction( JTextComponent textArea, String title )
    {
        super( title );
        this.textArea = textArea;
    }

    public void actionPerformed( ActionEvent e )
    {
        Element root = textArea.getDocument().getDefaultRootElement();
        String line = UISupport.prompt( "Enter line number (1 - " + root.getElementCount() + ")", "Go To Line", "" );
        if( line == null )
            return;
        try
        {
            int ix = Math.max( 0, Math.min( Integer.parseInt( line.trim() ) - 1, root.getElementCount() - 1 ) );
            textArea.setCaretPosition( root.getElement( ix ).getStartOffset() );
            textArea.requestFocusInWindow();
        }
        catch( NumberFormatException ex )
        {
            UISupport.showErrorMessage( "Invalid line number [" + line + "]" );
        }
    }
}
