// Stand-in for the host framework's cancel button (dialogs place it by platform): written from
// this project's callers.
package com.eviware.soapui.ui.common.button;

import javax.swing.Action;
import javax.swing.JButton;

public class CancelButton extends JButton
{
    public CancelButton( Action action )
    {
        super( action );
    }

    public CancelButton( String text )
    {
        super( text );
    }
}
