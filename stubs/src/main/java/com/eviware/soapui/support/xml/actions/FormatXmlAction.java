// Stand-in for the host framework's XML helpers: written from this project's callers.
package com.eviware.soapui.support.xml.actions;

import com.eviware.soapui.support.xml.XmlUtils;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;
import java.awt.event.ActionEvent;

/** Indents the XML in the text area; text that is not XML stays as it is. */
public class FormatXmlAction extends AbstractAction
{
    private final JTextComponent textArea;

    public FormatXmlAction( JTextComponent textArea, String title )
    {
        super( title );
        this.textArea = textArea;
    }

    public void actionPerformed( ActionEvent e )
    {
        if( textArea.isEditable() && XmlUtils.seemsToBeXml( textArea.getText() ) )
        {
            int caret = textArea.getCaretPosition();
            textArea.setText( XmlUtils.prettyPrintXml( textArea.getText() ) );
            textArea.setCaretPosition( Math.min( caret, textArea.getDocument().getLength() ) );
        }
    }
}
