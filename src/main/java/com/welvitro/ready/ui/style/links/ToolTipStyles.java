/*
 * Reads the tooltip background and border from the current look and feel's UIManager defaults.
 * When a key is undefined it falls back to a fixed light color and a gray line border, and the
 * fallback border is a new object on each call.
 */
package com.welvitro.ready.ui.style.links;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Tooltip colors and border of the current look and feel, with light defaults.
 */
public class ToolTipStyles {
    private static final Color DEFAULT_BACKGROUND = new Color(0xFF, 0xFF, 0xE1);

    public static Color getToolTipBackground() {
        Color color = UIManager.getColor("ToolTip.background");
        return color == null ? DEFAULT_BACKGROUND : color;
    }

    public static Border getToolTipBorder() {
        Border border = UIManager.getBorder("ToolTip.border");
        return border == null ? BorderFactory.createLineBorder(Color.GRAY) : border;
    }
}
