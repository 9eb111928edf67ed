/*
 * Holds the colors, sizes and borders for a search-and-filter view made of a table, comboboxes
 * with popups, radio buttons and a filter dropdown. Colors are public non-final statics taken from
 * the shared palettes when the class loads, so other code can reassign them. Borders come in two
 * kinds: final instances built once at class load, and create methods that build a new border on
 * each call. The create methods read BORDER_COLOR and CELL_BORDER_COLOR at call time, so
 * reassigning those colors changes borders made afterwards but not ones already handed out.
 */
package com.welvitro.ready.ui.style;

import com.welvitro.ready.util.RoundedCornerBorder;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class SwaggerHubSearchFilterComponentStyle extends GlobalStyles {
  public static Color TABLE_TEXT_COLOR = GlobalColors.BLACK_EARTH;
  public static Color BORDER_COLOR = Common.LIGHT_BORDER_COLOR;
  public static Color CELL_BORDER_COLOR = Common.LIGHT_BORDER_COLOR;
  public static final int EMPTY_BORDER_WIDTH = 0;
  public static final int BORDER_WIDTH = 1;

  /**
   * Draws a single 1-pixel line along the bottom edge only, because the three other widths are
   * EMPTY_BORDER_WIDTH (0).
   */
  public static Border createTableBorder() {
    return BorderFactory.createMatteBorder(EMPTY_BORDER_WIDTH, EMPTY_BORDER_WIDTH, BORDER_WIDTH, EMPTY_BORDER_WIDTH, BORDER_COLOR);
  }

  /**
   * Draws a 1-pixel frame on all four sides in BORDER_COLOR.
   */
  public static Border createTablePanelBorder() {
    return BorderFactory.createMatteBorder(BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH, BORDER_COLOR);
  }

  public static final int TABLE_FONT_SIZE = 12;
  public static Color HEADER_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
  public static Color HEADER_TEXT_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
  public static final int HEADER_HEIGHT = 24;
  /**
   * Only createCheckboxMarginCellCompoundBorder reads this value.
   */
  private static final int CHECKBOX_COLUMN_LEFT_MARGIN = 2;

  public static final int CHECKBOX_COLUMN_WIDTH = 37;
  public static final int SPEC_COLUMN_WIDTH = 90;
  public static final int VISIBILITY_COLUMN_WIDTH = 60;

  /**
   * Draws the same bottom-only line as createTableBorder, returned as a new instance on each call.
   */
  public static Border createHeaderBorder() {
    return BorderFactory.createMatteBorder(EMPTY_BORDER_WIDTH, EMPTY_BORDER_WIDTH, BORDER_WIDTH, EMPTY_BORDER_WIDTH, BORDER_COLOR);
  }

  public static Color NAME_COLUMN_COLOR = GlobalColors.DREAR_BLUES;
  public static Color SELECTED_ROW_BACKGROUND = Table.SELECTED_BACKGROUND_COLOR;
  public static Color HOVERED_ROW_BACKGROUND = Color.decode("#EBFAFC");
  public static final int TABLE_ROW_HEIGHT =  36;
  public static Color WHITE_BACKGROUND = Color.decode("#FFFFFF");
  public static final int GAP_BETWEEN_COLUMNS = 10;

  /**
   * Draws a bottom line in CELL_BORDER_COLOR rather than BORDER_COLOR, so cell lines can be
   * recolored apart from the table frame.
   */
  public static Border createCellBorder() {
    return BorderFactory.createMatteBorder(0, 0, BORDER_WIDTH, 0, CELL_BORDER_COLOR);
  }

  /**
   * Adds GAP_BETWEEN_COLUMNS (10 px) of right padding to separate cell content from the next
   * column; this one instance is built at class load and shared.
   */
  public static final Border CELL_EMPTY_BORDER = BorderFactory.createEmptyBorder(0, 0, 0, GAP_BETWEEN_COLUMNS);


  /**
   * The outer border is the cell's bottom line and the inner one adds 2 px of left padding, so the
   * total insets are top 0, left 2, bottom 1, right 0.
   */
  public static Border createCheckboxMarginCellCompoundBorder() {
    return BorderFactory.createCompoundBorder(createCellBorder(), BorderFactory.createEmptyBorder(0, CHECKBOX_COLUMN_LEFT_MARGIN, 0, 0));
  }
  public static Color COMBOBOX_POPUP_COLOR = GlobalColors.GAINSBORO;
  private static final int COMBOBOX_POPUP_ARC = 6;
  public static final Border COMBOBOX_EMPTY_BORDER = new EmptyBorder(EMPTY_BORDER_WIDTH, EMPTY_BORDER_WIDTH, EMPTY_BORDER_WIDTH,
          EMPTY_BORDER_WIDTH);
  public static final int COMBOBOX_ICON_FONT_SIZE = 13;

  public static Border createComboboxPopupBorder() {
    // Passes the popup color, arc 6 and the value 1 to RoundedCornerBorder, giving a new border on
    // each call.
    return new RoundedCornerBorder(COMBOBOX_POPUP_COLOR, COMBOBOX_POPUP_ARC, 1);
  }

  public static Color HOVERED_COMBOBOX_POPUP_TEXT_COLOR = GlobalColors.PARADISE_BEACH_WATER;
  public static Color COMBOBOX_BORDER_COLOR = Borders.ENABLED_COLOR;
  public static Color COMBOBOX_BORDER_HOVERED_COLOR = Borders.HOVERED_COLOR;
  public static final int COMBOBOX_INSETS_SIZE = 10;
  public static final int COMBOBOX_HEIGHT = 24;
  public static Color COMBOBOX_CARET_ICON_COLOR = GlobalColors.BLACK_EARTH;

  private static final int RADIO_BUTTON_MARGIN_BOTTOM = 7;
  private static final int RADIO_BUTTON_PANEL_MARGIN_BOTTOM = 20;
  /**
   * The first radio button gets 7 px of space below it, the second gets none, and the panel
   * holding them adds 20 px below the group.
   */
  public static final Border MY_API_RADIO_BORDER = new EmptyBorder(0, 0, RADIO_BUTTON_MARGIN_BOTTOM, 0);
  public static final Border PUBLIC_API_RADIO_BORDER = new EmptyBorder(0, 0, EMPTY_BORDER_WIDTH, 0);
  public static final Border RADIO_BUTTON_PANEL_BOTTOM_BORDER = BorderFactory.createEmptyBorder(
          EMPTY_BORDER_WIDTH, EMPTY_BORDER_WIDTH, RADIO_BUTTON_PANEL_MARGIN_BOTTOM, EMPTY_BORDER_WIDTH);
  public static final Border SEARCH_FIELD_BORDER = new EmptyBorder(0, 0, 0, 0);

  public static Color FILTER_ICON_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
  public static Color CARET_ICONS_COLOR = GlobalColors.BLACK_EARTH;
  public static Color FILTER_COMBOBOX_BORDER_COLOR = GlobalColors.SMOKE;
  private static final int POPUP_NAME_LABEL_LEFT_MARGIN = 12;
  private static final int POPUP_OPTION_LABEL_LEFT_MARGIN = 10;
  private static final int FILTER_COMBOBOX_CONTAINER_BORDER_ARC = 3;
  private static final int FILTER_COMBOBOX_POPUP_BORDER_ARC = 4;

  public static final int FILTER_COMBOBOX_WIDTH = 86;
  public static final int FILTER_COMBOBOX_HEIGHT = 24;
  public static final int FILTER_POPUP_ROW_HEIGHT = 24;

  /**
   * The filter combobox uses a smaller corner arc (3) than its popup (4), and a different color:
   * SMOKE rather than BORDER_COLOR.
   */
  public static Border createFilterComboboxBorder() {
    return new RoundedCornerBorder(FILTER_COMBOBOX_BORDER_COLOR, FILTER_COMBOBOX_CONTAINER_BORDER_ARC, BORDER_WIDTH);
  }

  public static final Border POPUP_NAME_LABEL_EMPTY_BORDER = new EmptyBorder(
          EMPTY_BORDER_WIDTH, POPUP_NAME_LABEL_LEFT_MARGIN, EMPTY_BORDER_WIDTH, EMPTY_BORDER_WIDTH);
  public static final Border POPUP_OPTION_LABEL_EMPTY_BORDER = new EmptyBorder(
          EMPTY_BORDER_WIDTH, POPUP_OPTION_LABEL_LEFT_MARGIN, EMPTY_BORDER_WIDTH, EMPTY_BORDER_WIDTH);
  private static final int SELECT_OPTION_BOTTOM_MARGIN = 4;

  public static final int FILTER_LABEL_ICON_GAP = 4;

  public static Border createFilterComboboxPopupBorder() {
    return new RoundedCornerBorder(BORDER_COLOR, FILTER_COMBOBOX_POPUP_BORDER_ARC, BORDER_WIDTH);
  }
  public static final Border SELECT_OPTION_LABEL_EMPTY_BORDER = BorderFactory.createEmptyBorder(
          EMPTY_BORDER_WIDTH, EMPTY_BORDER_WIDTH, SELECT_OPTION_BOTTOM_MARGIN, EMPTY_BORDER_WIDTH);

  public static Color SELECT_OPTIONS_COLOR = GlobalColors.PARADISE_BEACH_WATER;

  /**
   * Returns a new panel on each call, painted in HEADER_BACKGROUND_COLOR so it blends with the
   * header row.
   */
  public static JPanel createHeaderCorner() {
    JPanel headerCorner = new JPanel();
    headerCorner.setBackground(HEADER_BACKGROUND_COLOR);
    return headerCorner;
  }
}
