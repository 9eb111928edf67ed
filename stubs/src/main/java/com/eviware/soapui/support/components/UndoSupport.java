// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/** Undo (menu-Z) and redo (menu-Y) of the edits of a text component. */
class UndoSupport
{
    static UndoManager install( JTextComponent text )
    {
        final UndoManager undoManager = new UndoManager();
        text.getDocument().addUndoableEditListener( undoManager );
        int menu = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        text.getInputMap( JComponent.WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_Z, menu ), "undo" );
        text.getInputMap( JComponent.WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_Y, menu ), "redo" );
        text.getActionMap().put( "undo", new AbstractAction( "Undo" )
        {
            public void actionPerformed( ActionEvent e )
            {
                if( undoManager.canUndo() )
                    undoManager.undo();
            }
        } );
        text.getActionMap().put( "redo", new AbstractAction( "Redo" )
        {
            public void actionPerformed( ActionEvent e )
            {
                if( undoManager.canRedo() )
                    undoManager.redo();
            }
        } );
        return undoManager;
    }
}
