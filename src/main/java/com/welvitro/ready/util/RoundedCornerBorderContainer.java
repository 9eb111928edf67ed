/*
 * A panel that wraps one component and serves as its own Border, delegating sizing and painting to
 * a RoundedCornerBorder. Its background is filled with the wrapped component's color. setView
 * picks which side of the rounded border is hidden. In the RIGHT view, paintBorder draws a
 * straight line to close the cut-off left edge. The bottom side is never hidden through this
 * class.
 */
package com.welvitro.ready.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class RoundedCornerBorderContainer extends JPanel implements Border {

    private static final int FIRST_COMPONENT_INDEX = 0;

    private final RoundedCornerBorder border;
    private RoundedCornerBorderView view;

    public RoundedCornerBorderContainer(JComponent label, Color borderColor, int arc) {
        // FULL matches the border's default of no hidden sides.
        this.view = RoundedCornerBorderView.FULL;
        this.border = new RoundedCornerBorder(borderColor, arc);

        setOpaque(false);
        label.setOpaque(false);
        setLayout(new BorderLayout());
        add(label);
        // The panel is its own border, so Swing calls the paintBorder and getBorderInsets
        // overrides below.
        setBorder(this);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        this.border.paintBorder(c, g, x, y, width,  height);

        if (this.view == RoundedCornerBorderView.RIGHT) {
            int offset = border.getThickness();
            g.setColor(this.border.getBorderColor());
            // Closes the left edge with a straight line at x 0, running from thickness down to
            // height minus twice the thickness.
            g.drawLine(0, offset, 0, getHeight() - offset * 2);
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return this.border.getBorderInsets(c);
    }

    @Override
    public boolean isBorderOpaque() {
        return this.border.isBorderOpaque();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Index 0 is the component added in the constructor. The fill covers the whole rectangle,
        // and the border is painted over it afterwards.
        g.setColor(getComponent(FIRST_COMPONENT_INDEX).getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    // Setters
    public void setView(RoundedCornerBorderView view) {
        this.view = view;

        // Each view sets all three hide flags explicitly, so switching views never leaves a flag
        // from the previous view.
        switch (view) {
            case FULL:
                this.border.setShouldHideRightSide(false);
                this.border.setShouldHideLeftSide(false);
                this.border.setShouldHideBottomSide(false);
                break;
            case LEFT:
                this.border.setShouldHideRightSide(true);
                this.border.setShouldHideLeftSide(false);
                this.border.setShouldHideBottomSide(false);
                break;
            case RIGHT:
                this.border.setShouldHideRightSide(false);
                this.border.setShouldHideLeftSide(true);
                this.border.setShouldHideBottomSide(false);
                break;
            default:
                break;
        }
    }
}
