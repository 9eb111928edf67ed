// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.swing.JTextComponentPopupMenu;

import javax.swing.JTextField;

/** A text field with undo/redo; optionally with the cut/copy/paste popup. */
public class JUndoableTextField extends JTextField
{
    public JUndoableTextField()
    {
        this( false );
    }

    public JUndoableTextField( boolean addPopup )
    {
        UndoSupport.install( this );
        if( addPopup )
            JTextComponentPopupMenu.add( this );
    }

    public JUndoableTextField( int columns )
    {
        this( false );
        setColumns( columns );
    }
}
