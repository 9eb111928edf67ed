// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import java.awt.Component;
import java.awt.Dimension;

/** A horizontal toolbar with fixed-size entries, gaps and glue. */
public class JXToolBar extends JToolBar
{
    public JXToolBar()
    {
        setFloatable( false );
    }

    public <T extends JComponent> T addFixed( T component )
    {
        if( !( component instanceof javax.swing.JButton ) )
            component.setMaximumSize( component.getPreferredSize() );
        add( component );
        return component;
    }

    public <T extends JComponent> T addLabeledFixed( String label, T component )
    {
        addFixed( new JLabel( label ) );
        addSpace( 3 );
        return addFixed( component );
    }

    public Component addGlue()
    {
        return add( Box.createHorizontalGlue() );
    }

    public Component addRelatedGap()
    {
        return addSpace( 3 );
    }

    public Component addUnrelatedGap()
    {
        return addSpace( 10 );
    }

    public Component addSpace( int width )
    {
        return add( Box.createRigidArea( new Dimension( width, 1 ) ) );
    }
}
