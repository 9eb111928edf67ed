/*
 * A JButton that paints its own rounded background. The constructor turns off the look and feel's
 * fill and focus mark and sets the default rounded border, and paintComponent fills the rounded
 * shape before the text and icon are drawn.
 */
package com.welvitro.ready.util;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

/**
 * A flat button with rounded corners: it paints its own background inside a rounded border.
 */
public class RoundedButton extends JButton {

    public RoundedButton() {
        setContentAreaFilled(false);
        setFocusPainted(false);
        setOpaque(false);
        setBackground(GlobalStyles.defaultPanelBackgroundColor());
        setBorder(RoundedCornerBorderFactory.createDefault());
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Draws on a copy of the graphics so the antialiasing hint stays local, and disposes the
        // copy before super draws text and icon over the fill.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(getModel().isRollover() ? GlobalStyles.defaultSelectedColor() : getBackground());
        int arc = RoundedCornerBorderFactory.getArcRadius();
        g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arc, arc);
        g2.dispose();
        super.paintComponent(g);
    }
}
