/*
 * Paints a rounded rectangular frame. The frame is the area between an outer and an inner rounded
 * rectangle, filled with the even-odd rule. The left, right or bottom side can be hidden by
 * stretching both shapes past that edge, so the side and its corners fall outside the painted
 * bounds. The insets report the thickness on every side unless setBorderInsets overrides them, and
 * overriding them changes only layout spacing, not painting. isFullRounded swaps the fixed arc for
 * the component height, which gives pill-shaped ends.
 */
package com.welvitro.ready.util;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

public class RoundedCornerBorder extends AbstractBorder {

    /**
     * One unit, passed through ScreenHelper.getScaledValue.
     */
    private static final int DEFAULT_THICKNESS = ScreenHelper.getScaledValue(1);
    private static final int DEFAULT_ARC = GlobalStyles.defaultBorderArc();
    private static final Color DEFAULT_COLOR = Color.BLACK;
    private static final int MIN_THICKNESS = 1;
    private static final int MIN_ARC = 0;

    private Color color;
    private int arc;
    private int thickness;
    private Insets insets;
    private boolean shouldHideLeftSide;
    private boolean shouldHideRightSide;
    private boolean shouldHideBottomSide;
    private boolean isFullRounded;

    public RoundedCornerBorder() {
        this(DEFAULT_COLOR);
    }

    public RoundedCornerBorder(Color color) {
        this(color, DEFAULT_ARC);
    }

    public RoundedCornerBorder(Color color, int arc) {
        this(color, arc, DEFAULT_THICKNESS);
    }

    public RoundedCornerBorder(Color color, int arc, int thickness) {
        this.color = color;
        // Values are clamped: a negative arc becomes 0, and a thickness of 0 or less becomes 1.
        this.arc = arc < MIN_ARC ? MIN_ARC : arc;
        this.thickness = thickness < MIN_THICKNESS ? MIN_THICKNESS : thickness;

        initInsets();

        this.shouldHideLeftSide = false;
        this.shouldHideRightSide = false;
        this.shouldHideBottomSide = false;
    }

    // Getters
    public int getThickness() {
        return thickness;
    }

    protected Color getBorderColor() {
        return color;
    }

    public int getArc(int height) {
        // Example: with full rounding and a height of 20, the arc diameter is 20, so each end is a
        // half circle of radius 10.
        return this.isFullRounded ? height : this.arc;
    }

    @Override
    public Insets getBorderInsets(Component c, final Insets insets) {
        // Copies the values into the caller's Insets, so the internal object is never handed out.
        insets.set(this.insets.top, this.insets.left, this.insets.bottom, this.insets.right);

        return insets;
    }

    private void initInsets() {
        int horizontalInset = this.thickness;
        int verticalInset = this.thickness;
        // All four insets equal the thickness.
        this.insets = new Insets(horizontalInset, verticalInset, horizontalInset, verticalInset);
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Hints and color are set on a copy of the Graphics, which is disposed at the end so the
        // caller's Graphics is unchanged.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(this.color);

        int dt = this.thickness * 2;
        int arc = this.getArc(height);
        // Example: thickness 1 and arc 10 give dt 2 and shiftSize 10/2 + 1 + 1 = 7, so a hidden
        // left side starts the outer shape 7 pixels left of x and widens it by 7.
        int shiftSize = arc / 2 + this.thickness + 1;
        int hiddenLeftOffset = this.shouldHideLeftSide ? shiftSize : 0;
        int hiddenRightOffset = this.shouldHideRightSide ? shiftSize : 0;
        int hiddenBottomOffset = this.shouldHideBottomSide ? shiftSize : 0;

        // Create borders
        Shape outerShape = new RoundRectangle2D.Float(x - 1 * hiddenLeftOffset, y, width + hiddenRightOffset + hiddenLeftOffset, height + hiddenBottomOffset, arc, arc);
        // The inner shape is inset by the thickness on every side, so dt comes off both width and
        // height.
        Shape innerShape = new RoundRectangle2D.Float(x - 1 * hiddenLeftOffset + this.thickness, y + this.thickness, width + hiddenRightOffset + hiddenLeftOffset - dt, height + hiddenBottomOffset - dt, arc, arc);

        // Even-odd filling leaves only the frame between the outer and inner shape
        Path2D path = new Path2D.Float(Path2D.WIND_EVEN_ODD);
        path.append(outerShape, false);
        path.append(innerShape, false);

        g2d.fill(path);
        g2d.dispose();
    }

    // Setters
    public void setBorderInsets(int top, int left, int bottom, int right) {
        if (this.insets == null) {
            initInsets();
        }

        // Overrides the thickness-based insets.
        this.insets.set(top, left, bottom, right);
    }

    public void setBorderInsets(int size) {
        this.setBorderInsets(size, size, size, size);
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setIsFullRounded(boolean isFullRounded) {
        this.isFullRounded = isFullRounded;
    }

    public void setShouldHideLeftSide(boolean isShouldHideLeftSide) {
        this.shouldHideLeftSide = isShouldHideLeftSide;
    }

    public void setShouldHideRightSide(boolean isShouldHideRightSide) {
        this.shouldHideRightSide = isShouldHideRightSide;
    }

    public void setShouldHideBottomSide(boolean shouldHideBottomSide) {
        this.shouldHideBottomSide = shouldHideBottomSide;
    }
}
