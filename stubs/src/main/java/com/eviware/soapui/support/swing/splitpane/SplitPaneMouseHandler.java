// Stand-in for the host framework's Swing helpers: written from this project's callers.
package com.eviware.soapui.support.swing.splitpane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Marks a divider as hovered while the mouse is over it. */
class SplitPaneMouseHandler extends MouseAdapter
{
    @Override
    public void mouseEntered( MouseEvent e )
    {
        ( ( SoapUIDivider )e.getSource() ).setHover( true );
    }

    @Override
    public void mouseExited( MouseEvent e )
    {
        ( ( SoapUIDivider )e.getSource() ).setHover( false );
    }
}
