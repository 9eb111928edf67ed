// Stand-in for the host framework's UI support helpers: written from this project's callers.
package com.eviware.soapui.support;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import java.awt.Component;

/** The scroll pane used across the desktop: no border, faster wheel scrolling. */
public class CommonJScrollPane extends JScrollPane
{
    public CommonJScrollPane()
    {
        this( null );
    }

    public CommonJScrollPane( Component view )
    {
        super( view );
        setBorder( BorderFactory.createEmptyBorder() );
        getVerticalScrollBar().setUnitIncrement( 16 );
        getHorizontalScrollBar().setUnitIncrement( 16 );
    }
}
