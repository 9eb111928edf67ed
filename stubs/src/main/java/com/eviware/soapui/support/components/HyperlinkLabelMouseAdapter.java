// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.UISupport;

import javax.swing.text.JTextComponent;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

/** Opens the URL a text component holds when it is clicked, with a hand cursor over it. */
public class HyperlinkLabelMouseAdapter extends MouseAdapter
{
    private final JTextComponent textComponent;

    public HyperlinkLabelMouseAdapter( JTextComponent textComponent )
    {
        this.textComponent = textComponent;
    }

    @Override
    public void mouseClicked( MouseEvent e )
    {
        String url = textComponent.getText().trim();
        try
        {
            Desktop.getDesktop().browse( new URI( url ) );
        }
        catch( Exception ex )
        {
            UISupport.showErrorMessage( "Failed to open [" + url + "]: " + ex );
        }
    }

    @Override
    public void mouseEntered( MouseEvent e )
    {
        textComponent.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
    }

    @Override
    public void mouseExited( MouseEvent e )
    {
        textComponent.setCursor( Cursor.getDefaultCursor() );
    }
}
