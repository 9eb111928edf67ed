// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.swing.JTextComponentPopupMenu;

import javax.swing.JTextArea;

/** A text area with undo/redo and the cut/copy/paste popup. */
public class JUndoableTextArea extends JTextArea
{
    public JUndoableTextArea()
    {
        UndoSupport.install( this );
        JTextComponentPopupMenu.add( this );
    }

    public JUndoableTextArea( int columns, int rows )
    {
        this();
        setColumns( columns );
        setRows( rows );
    }
}
