// Stand-in for the host framework's flat scroll bar look: written from this project's callers.
package com.eviware.soapui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class WebStyleScrollBarUI extends BasicScrollBarUI
{
    public static ComponentUI createUI( JComponent c )
    {
        return new WebStyleScrollBarUI();
    }

    @Override
    protected JButton createDecreaseButton( int orientation )
    {
        return emptyButton();
    }

    @Override
    protected JButton createIncreaseButton( int orientation )
    {
        return emptyButton();
    }

    private static JButton emptyButton()
    {
        JButton button = new JButton();
        button.setPreferredSize( new Dimension( 0, 0 ) );
        return button;
    }

    @Override
    protected void paintTrack( Graphics g, JComponent c, Rectangle r )
    {
        g.setColor( c.getBackground() );
        g.fillRect( r.x, r.y, r.width, r.height );
    }

    @Override
    protected void paintThumb( Graphics g, JComponent c, Rectangle r )
    {
        if( r.isEmpty() )
            return;
        g.setColor( isThumbRollover() ? new Color( 0x90, 0x90, 0x90 ) : new Color( 0xB8, 0xB8, 0xB8 ) );
        g.fillRoundRect( r.x + 2, r.y + 2, r.width - 4, r.height - 4, 6, 6 );
    }
}
