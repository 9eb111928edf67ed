/*
 * Collects the environment editor's pixel sizes, its colors taken from GlobalStyles, and borders
 * built from both when the class loads. Several values derive from others: TAB_PANE_INSETS is
 * TABLE_CELL_MARGIN, and MARGINED_CELL_BORDER is reused inside HEADER_CELL_BORDER. Changing a base
 * margin therefore moves every border built on it.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class EnvironmentsEditorStyle {
    /**
     * Used as both the minimum and the maximum width of the edit column, so that column cannot be
     * resized.
     */
    public static final int CONFIGURE_COLUMN_WIDTH = 81;
    public static final int TABLE_ROW_HEIGHT = 24;
    public static final int TABLE_CELL_MARGIN = 12;
    public static final int TOOLBAR_XSMALL_MARGIN = 4;
    public static final int TOOLBAR_SMALL_MARGIN = 7;
    public static final int TOOLBAR_MEDIUM_MARGIN = 8;
    public static final int TOOLBAR_LARGE_MARGIN = 9;
    public static final int CELL_MARGIN = 1;
    /**
     * Equals TABLE_CELL_MARGIN, so the tab pane's inset is 12 pixels on every side.
     */
    public static final int TAB_PANE_INSETS = TABLE_CELL_MARGIN;
    public static final int PROPS_TABLE_LEFT_MARGIN = 3;

    public static final Color HOVERED_ROW_BACKGROUND_COLOR = GlobalStyles.EnvironmentList.HOVERED_ROW_BACKGROUND_COLOR;
    public static final Color ACTION_FOREGROUND_COLOR = GlobalStyles.Button.ENABLED_TEXT_COLOR_WHITE;
    public static final Color TABLE_FOREGROUND_COLOR = GlobalStyles.Common.ENABLED_TEXT_COLOR;
    public static final Color HEADER_BACKGROUND_COLOR = GlobalStyles.Table.HEADER_ALT_BACKGROUND_COLOR;

    /**
     * From outside in: a 1-pixel top line in the upper toolbar color, a 1-pixel bottom line in the
     * lower color, then 4 pixels of padding at top and bottom and 8 pixels at left and right.
     */
    public static final Border ENVIRONMENTS_PANEL_TOOLBAR_BORDER = BorderFactory.createCompoundBorder(BorderFactory
            .createCompoundBorder(
                    BorderFactory.createMatteBorder(1, 0, 0, 0, GlobalStyles.Toolbar.UPPER_BORDER_COLOR),
                    BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.Toolbar.LOWER_BORDER_COLOR)),
            BorderFactory.createEmptyBorder(TOOLBAR_XSMALL_MARGIN, TOOLBAR_MEDIUM_MARGIN,
                    TOOLBAR_XSMALL_MARGIN, TOOLBAR_MEDIUM_MARGIN));
    /**
     * A 1-pixel bottom grid line, with list content indented 12 pixels on the left.
     */
    public static final Border ENVIRONMENT_LIST_BORDER = BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.Table.HEADER_GRID_COLOR),
            BorderFactory.createEmptyBorder(0, TABLE_CELL_MARGIN, 0, 0));
    public static final Border TAB_PANE_MARGIN_BORDER = BorderFactory.createEmptyBorder(TAB_PANE_INSETS,
            TAB_PANE_INSETS, TAB_PANE_INSETS, TAB_PANE_INSETS);
    /**
     * 12 pixels of space on the left and the right and none vertically. Cell renderers use it and
     * so does the header cell border.
     */
    public static final Border MARGINED_CELL_BORDER = BorderFactory.createEmptyBorder(0, TABLE_CELL_MARGIN, 0,
            TABLE_CELL_MARGIN);
    /**
     * 9 pixels on top and 8 pixels on the left, the bottom and the right.
     */
    public static final Border TOOLBAR_MARGIN_BORDER = BorderFactory.createEmptyBorder(TOOLBAR_LARGE_MARGIN,
            TOOLBAR_MEDIUM_MARGIN, TOOLBAR_MEDIUM_MARGIN, TOOLBAR_MEDIUM_MARGIN);
    /**
     * Like TOOLBAR_MARGIN_BORDER but 7 pixels on the left and right: 9 on top and 8 at the bottom.
     */
    public static final Border EXTERNAL_RESOURCE_TOOLBAR_MARGIN_BORDER = BorderFactory.createEmptyBorder(
            TOOLBAR_LARGE_MARGIN, TOOLBAR_SMALL_MARGIN, TOOLBAR_MEDIUM_MARGIN, TOOLBAR_SMALL_MARGIN);

    /**
     * Draws 1-pixel lines on the top, the left and the bottom of the header but not on the right;
     * each header cell draws its own right line.
     */
    public static final Border HEADER_BORDER = BorderFactory.createMatteBorder(1, 1, 1, 0,
            GlobalStyles.Common.LIGHT_BORDER_COLOR);
    /**
     * A 1-pixel right separator outside, then the 12-pixel margins of MARGINED_CELL_BORDER inside.
     */
    public static final Border HEADER_CELL_BORDER = BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0, 0, 0, 1, GlobalStyles.Common.LIGHT_BORDER_COLOR),
            MARGINED_CELL_BORDER);
    public static final Border CUSTOM_PROPERTIES_TABLE_HEADER_BORDER = BorderFactory.createMatteBorder(1, 1, 0, 1,
            GlobalStyles.Table.HEADER_GRID_COLOR);
    /**
     * Only 3 pixels of left padding. setAdditionalBorder nests this inside a component's existing
     * border.
     */
    public static final Border ADDITIONAL_PROPERTIES_TABLE_CELL_BORDER = BorderFactory.createEmptyBorder(0,
            PROPS_TABLE_LEFT_MARGIN, 0, 0);
}
