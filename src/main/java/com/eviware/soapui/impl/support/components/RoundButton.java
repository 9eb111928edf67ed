/*
 * Paints its own background. The constructor turns off Swing's content fill, focus painting and
 * border painting and turns on rollover. paintComponent then fills a rounded rectangle with
 * corners of size arc before the superclass draws the text and icon.
 */
package com.eviware.soapui.impl.support.components;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

/**
 * A button drawn as a filled rounded rectangle, in the highlight colour while the mouse is over it.
 */
public class RoundButton extends JButton
{
    private final int arc;
    private Color highlightBackgroundColor;

    public RoundButton( int arc )
    {
        this.arc = arc;
        setContentAreaFilled( false );
        setFocusPainted( false );
        setBorderPainted( false );
        setRolloverEnabled( true );
    }

    public void setHighlightBackgroundColor( Color highlightBackgroundColor )
    {
        this.highlightBackgroundColor = highlightBackgroundColor;
        repaint();
    }

    @Override
    protected void paintComponent( Graphics g )
    {
        // Draws on a copy so that the anti-aliasing hint and the colour don't carry over to the
        // super call, which gets the original g.
        Graphics2D g2 = ( Graphics2D )g.create();
        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        // The highlight is used only while the button is enabled, under the mouse and has a colour
        // set; otherwise the normal background is used.
        boolean highlighted = isEnabled() && getModel().isRollover() && highlightBackgroundColor != null;
        g2.setColor( highlighted ? highlightBackgroundColor : getBackground() );
        // Subtracting one from the width and height keeps the right and bottom edges inside the
        // bounds.
        g2.fillRoundRect( 0, 0, getWidth() - 1, getHeight() - 1, arc, arc );
        g2.dispose();
        super.paintComponent( g );
    }
}
