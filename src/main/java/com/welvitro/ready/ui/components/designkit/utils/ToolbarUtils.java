/*
 * Creates toolbar buttons through UISupport and pins their preferred, minimum and maximum sizes to
 * one value, so layouts can neither stretch nor shrink them: 32x32 for standard buttons, 24x24 for
 * small ones, or a caller-chosen width with height 32. The icon-size helpers also set a 6 px
 * margin on every side.
 */
package com.welvitro.ready.ui.components.designkit.utils;

import com.eviware.soapui.support.UISupport;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;

public class ToolbarUtils {
    public static final int SPACE_BETWEEN_BUTTONS = 4;
    private static final Dimension TOOLBAR_BUTTON_SIZE = new Dimension(32, 32);
    private static final Dimension SMALL_TOOLBAR_BUTTON_SIZE = new Dimension(24, 24);
    /**
     * Six pixels per side means 12 px of each 32 or 24 px dimension goes to margin.
     */
    private static final Insets TOOLBAR_BUTTON_INSETS = new Insets(6, 6, 6, 6);

    private ToolbarUtils() {
    }

    public static JButton createStandardisedToolbarButton(final Action action) {
        final JButton button = UISupport.createToolbarButton(action);
        applyToolbarIconButtonSize(button);
        return button;
    }

    public static JButton createStandardisedToolbarButton(final Action action, final boolean enabled) {
        final JButton button = UISupport.createToolbarButton(action, enabled);
        applyToolbarIconButtonSize(button);
        return button;
    }

    public static JButton createSmallToolbarButton(final Action action) {
        final JButton button = UISupport.createToolbarButton(action);
        applyCustomToolbarIconButtonSize(button, SMALL_TOOLBAR_BUTTON_SIZE);
        return button;
    }

    /**
     * Only the size is pinned; the button's existing margin is left unchanged.
     */
    public static void setToolbarButtonFixedWidth(final AbstractButton button, final int width) {
        final Dimension dimension = new Dimension(width, TOOLBAR_BUTTON_SIZE.height);
        button.setPreferredSize(dimension);
        button.setMinimumSize(dimension);
        button.setMaximumSize(dimension);
    }

    /**
     * Applies the standard 32x32 size and margins to a button built elsewhere, matching
     * createStandardisedToolbarButton.
     */
    public static void applyStandardButtonSize(final AbstractButton button) {
        applyToolbarIconButtonSize(button);
    }

    private static void applyCustomToolbarIconButtonSize(final AbstractButton button, final Dimension size) {
        button.setPreferredSize(size);
        button.setMinimumSize(size);
        button.setMaximumSize(size);

        button.setMargin(TOOLBAR_BUTTON_INSETS);
    }

    private static void applyToolbarIconButtonSize(final AbstractButton button) {
        button.setPreferredSize(TOOLBAR_BUTTON_SIZE);
        button.setMinimumSize(TOOLBAR_BUTTON_SIZE);
        button.setMaximumSize(TOOLBAR_BUTTON_SIZE);

        button.setMargin(TOOLBAR_BUTTON_INSETS);
    }
}
