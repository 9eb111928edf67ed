// Stand-in for the host framework's Swing dialogs: written from this project's callers.
package com.eviware.x.impl.swing;

import javax.swing.AbstractAction;
import java.awt.Window;
import java.awt.event.ActionEvent;

public class CloseDialogAction extends AbstractAction
{
    private final Window dialog;

    public CloseDialogAction( String name, Window dialog )
    {
        super( name == null ? "Close" : name );
        this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent e )
    {
        dialog.setVisible( false );
    }
}
