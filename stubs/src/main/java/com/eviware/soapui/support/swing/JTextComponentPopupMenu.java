// Stand-in for the host framework's Swing helpers: written from this project's callers.
package com.eviware.soapui.support.swing;

import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/** The Cut / Copy / Paste / Select All popup of a text component. */
public class JTextComponentPopupMenu extends JPopupMenu
{
    private JTextComponentPopupMenu( JTextComponent textComponent )
    {
        add( textComponent.getActionMap().get( DefaultEditorKit.cutAction ) ).setText( "Cut" );
        add( textComponent.getActionMap().get( DefaultEditorKit.copyAction ) ).setText( "Copy" );
        add( textComponent.getActionMap().get( DefaultEditorKit.pasteAction ) ).setText( "Paste" );
        addSeparator();
        add( textComponent.getActionMap().get( DefaultEditorKit.selectAllAction ) ).setText( "Select All" );
    }

    public static JTextComponentPopupMenu add( JTextComponent textComponent )
    {
        JTextComponentPopupMenu popup = new JTextComponentPopupMenu( textComponent );
        textComponent.setComponentPopupMenu( popup );
        return popup;
    }
}
