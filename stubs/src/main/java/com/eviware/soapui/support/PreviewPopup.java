// Stand-in for the host framework's support helpers: written from this project's callers.
package com.eviware.soapui.support;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A popup with a scaled-down picture of a scroll pane's whole view and a frame for the visible
 * part; dragging the frame scrolls the pane. With fullRequest the picture is larger.
 */
public class PreviewPopup extends JPopupMenu
{
    private JScrollPane scroller;
    private final Preview preview = new Preview();
    private final int size;
    private double scale;

    public PreviewPopup( JScrollPane scroller, boolean fullRequest )
    {
        this.scroller = scroller;
        this.size = fullRequest ? 300 : 200;
        setBorder( BorderFactory.createLineBorder( Color.GRAY ) );
        add( preview );
        MouseAdapter mouse = new MouseAdapter()
        {
            public void mouseDragged( MouseEvent e )
            {
                scrollTo( e.getPoint() );
            }

            public void mouseReleased( MouseEvent e )
            {
                setVisible( false );
            }
        };
        preview.addMouseListener( mouse );
        preview.addMouseMotionListener( mouse );
    }

    private Component view()
    {
        return scroller.getViewport().getView();
    }

    private void scrollTo( Point p )
    {
        JViewport viewport = scroller.getViewport();
        Dimension extent = viewport.getExtentSize();
        Dimension full = view().getSize();
        int x = ( int )( p.x / scale ) - extent.width / 2;
        int y = ( int )( p.y / scale ) - extent.height / 2;
        x = Math.max( 0, Math.min( x, full.width - extent.width ) );
        y = Math.max( 0, Math.min( y, full.height - extent.height ) );
        viewport.setViewPosition( new Point( x, y ) );
        preview.repaint();
    }

    /** Shows the popup so that its corner meets the given corner of the scroll pane. */
    public void showUpInCorner( JComponent invoker, String cornerName )
    {
        Dimension full = view().getSize();
        scale = Math.min( 1.0, ( double )size / Math.max( 1, Math.max( full.width, full.height ) ) );
        preview.setPreferredSize( new Dimension( Math.max( 1, ( int )( full.width * scale ) ), Math.max( 1,
                ( int )( full.height * scale ) ) ) );
        pack();
        Dimension popup = getPreferredSize();
        boolean right = !ScrollPaneConstants.LOWER_LEFT_CORNER.equals( cornerName )
                && !ScrollPaneConstants.UPPER_LEFT_CORNER.equals( cornerName );
        boolean lower = !ScrollPaneConstants.UPPER_LEFT_CORNER.equals( cornerName )
                && !ScrollPaneConstants.UPPER_RIGHT_CORNER.equals( cornerName );
        show( invoker, right ? invoker.getWidth() - popup.width : 0, lower ? invoker.getHeight() - popup.height : 0 );
    }

    public void release()
    {
        setVisible( false );
        scroller = null;
    }

    private class Preview extends JPanel
    {
        protected void paintComponent( Graphics g )
        {
            super.paintComponent( g );
            Graphics2D g2 = ( Graphics2D )g.create();
            g2.scale( scale, scale );
            view().paint( g2 );
            g2.dispose();
            Rectangle visible = scroller.getViewport().getViewRect();
            g.setColor( Color.RED );
            g.drawRect( ( int )( visible.x * scale ), ( int )( visible.y * scale ), ( int )( visible.width * scale ) - 1,
                    ( int )( visible.height * scale ) - 1 );
        }
    }
}
