/*
 * Defines the light theme as a small private palette and exposes it through nested holder classes,
 * each naming the entries one kind of component uses, plus static accessors and two builders. Most
 * public colors are aliases of the nine private ones, so many names resolve to the same Color
 * object, and changing a palette entry changes every component that uses it. Fonts come from one
 * shared BaseFontFactory set to the logical sans-serif family. The accessors are plain lookups
 * with no state, so they can be called in any order.
 */
package com.welvitro.ready.ui.style;

import com.welvitro.ready.ui.style.fonts.BaseFontFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The colors, gaps, fonts and small layout helpers of the light theme, shared by all panels.
 */
public class GlobalStyles
{
	/**
	 * The private palette that every nested holder below refers to, so a change here reaches all
	 * of them; the colors built inline further down, the header and tab hover shades, are separate
	 * objects and must be changed on their own.
	 */
	private static final Color WHITE = Color.WHITE;
	private static final Color TEXT = GlobalColors.BLACK_EARTH;
	private static final Color LIGHT_TEXT = GlobalColors.ASH;
	private static final Color BORDER = new Color(0xD6, 0xD6, 0xD6);
	private static final Color LIGHT_BACKGROUND = GlobalColors.SMOKE;
	private static final Color SELECTED = new Color(0xDC, 0xEB, 0xFA);
	private static final Color ACCENT = GlobalColors.PARADISE_BEACH_WATER;
	private static final Color ACCENT_HOVER = new Color(0x15, 0x5C, 0xA3);
	private static final Color DISABLED = new Color(0xB4, 0xB4, 0xB4);

	/**
	 * Spacing steps in pixels, as makeSelectorButton passes them to an empty border; every step is
	 * a multiple of the half step, from none up to two and a half base steps.
	 */
	public static class Gap
	{
		public static final int NONE = 0;
		public static final int HALF = 4;
		public static final int BASE = 8;
		public static final int BASE_AND_HALF = 12;
		public static final int DOUBLE_AND_HALF = 20;
	}

	/**
	 * Colors for components with no holder of their own; several names point at the same entry, so
	 * the border, split-pane border and horizontal line colors cannot differ while they alias
	 * BORDER.
	 */
	public static class Common
	{
		public static final Color ENABLED_TEXT_COLOR = TEXT;
		public static final Color LIGHT_BORDER_COLOR = BORDER;
		public static final Color BORDER_COLOR = BORDER;
		public static final Color BACKGROUND_SELECTED_COLOR = SELECTED;
		public static final Color BACKGROUND_SELECTED_PANEL_COLOR = SELECTED;
		public static final Color BACKGROUND_DISABLED_COLOR = LIGHT_BACKGROUND;
		public static final Color SPLIT_PANE_BORDER_COLOR = BORDER;
		public static final Color SOAPUI_THEME_BACKGROUND_COLOR = WHITE;
		public static final Color HORIZONTAL_LINE_COLOR = BORDER;
	}

	public static class Dialog
	{
		public static final Color DIALOG_BACKGROUND_COLOR = WHITE;
		public static final Color DARK_BACKGROUND_COLOR = LIGHT_BACKGROUND;
	}

	public static class FormDialog
	{
		public static final Color BACKGROUND = WHITE;
	}

	/**
	 * Border colors by state: the resting border uses the palette border shade, enabled the light
	 * text shade, hovered the main text shade and selected the accent.
	 */
	public static class Borders
	{
		public static final Color DEFAULT_COLOR = BORDER;
		public static final Color ENABLED_COLOR = LIGHT_TEXT;
		public static final Color SELECTED_COLOR = ACCENT;
		public static final Color HOVERED_COLOR = TEXT;
	}

	public static class Table
	{
		public static final Color BACKGROUND_COLOR = WHITE;
		public static final Color HEADER_BACKGROUND_COLOR = LIGHT_BACKGROUND;
		/**
		 * Built inline rather than taken from the palette; it has the same parts as
		 * DesktopPanelStyles.DEFAULT_TAB_HOVER_COLOR but is a separate object.
		 */
		public static final Color HEADER_ALT_BACKGROUND_COLOR = new Color(0xEC, 0xEC, 0xEC);
		public static final Color HEADER_GRID_COLOR = BORDER;
		public static final Color SELECTED_BACKGROUND_COLOR = SELECTED;
		public static final Dimension EMPTY_DIMENSION = new Dimension(0, 0);
	}

	public static class Fonts
	{
		/**
		 * One factory for every font the theme creates; the override makes the logical sans-serif
		 * family, which Java maps to an installed font, the default name it works from.
		 */
		private static final BaseFontFactory FACTORY = new BaseFontFactory()
		{
			@Override
			protected String getDefaultFontName()
			{
				return Font.SANS_SERIF;
			}
		};

		public static final Color LIGHT_COLOR = LIGHT_TEXT;
		public static final Color REGULAR_LABEL_COLOR = TEXT;
		public static final Color DISABLE_TEXT_COLOR = DISABLED;
		public static final Color CONTROL_TITLE_COLOR = TEXT;

		/**
		 * The size goes straight to the shared factory; makeSelectorButton asks for 14 for its
		 * semibold title and 12 for its regular description.
		 */
		public static Font createRegular(int size)
		{
			return FACTORY.createRegular(size);
		}

		public static Font createSemibold(int size)
		{
			return FACTORY.createSemibold(size);
		}
	}

	public static class Button
	{
		public static final Color EXTERNAL_LINK_COLOR = ACCENT;
		public static final Color EXTERNAL_LINK_HOVERED_COLOR = ACCENT_HOVER;
		public static final Color WHITE_BACKGROUND_COLOR = WHITE;
		public static final Color HOVERED_TEXT_COLOR_USUAL = ACCENT_HOVER;
		public static final Color ENABLED_TEXT_COLOR_WHITE = WHITE;
	}

	public static class SplitPane
	{
		public static final Color DEFAULT_BACKGROUNT_COLOR = LIGHT_BACKGROUND;
		public static final Color HOVER_BACKGROUNT_COLOR = BORDER;
		public static final Color RESIZE_BACKGROUNT_COLOR = ACCENT;
		public static final Color HOVER_POINT_COLOR = LIGHT_TEXT;
	}

	public static class MultiConfigurationPanelHeader
	{
		public static final Color BACKGROUND_COLOR = LIGHT_BACKGROUND;
		public static final Color DISABLED_LABEL_FOREGROUND_COLOR = DISABLED;
		public static final Color DISABLED_LABEL_BACKGROUND_COLOR = LIGHT_BACKGROUND;
		public static final Color DISABLED_CONTAINER_BORDER_COLOR = BORDER;
		public static final Color COMBOBOX_BORDER_COLOR = BORDER;
	}

	public static class MultiConfigurationMessagePanel
	{
		public static final Color MESSAGE_AREA_BACKGROUND_COLOR = WHITE;
	}

	public static class EnvironmentList
	{
		public static final Color HOVERED_ROW_BACKGROUND_COLOR = LIGHT_BACKGROUND;
	}

	public static class DesktopPanelStyles
	{
		public static final Color DEFAULT_TAB_COLOR = LIGHT_BACKGROUND;
		public static final Color DEFAULT_TAB_BOTTOM_COLOR = BORDER;
		public static final Color DEFAULT_TAB_HOVER_COLOR = new Color(0xEC, 0xEC, 0xEC);
		public static final Color DEFAULT_TAB_HOVER_BOTTOM_COLOR = LIGHT_TEXT;
		public static final Color DEFAULT_TAB_TEXT_COLOR = LIGHT_TEXT;
		public static final Color SELECTED_TAB_COLOR = WHITE;
		public static final Color SELECTED_TAB_BOTTOM_COLOR = ACCENT;
		public static final Color SELECTED_TAB_TEXT_COLOR = TEXT;
	}

	public static class Toolbar
	{
		public static final Color UPPER_BORDER_COLOR = BORDER;
		public static final Color LOWER_BORDER_COLOR = BORDER;
	}

	public static class MenuItems
	{
		public static final Color BACKGROUND = WHITE;
		public static final Color FOREGROUND = TEXT;
		public static final Color DISABLED_FOREGROUND = DISABLED;
		public static final Color SELECTION_BACKGROUND = SELECTED;
		public static final Color SELECTION_FOREGROUND = TEXT;
		public static final Color MAINMENU_BACKGROUND = LIGHT_BACKGROUND;
		public static final Color MAINMENU_FOREGROUND = TEXT;
	}

	public static class AddFlyoutMenu
	{
		public static final Color HOVERED_BACKGROUND = SELECTED;
		public static final Color HEADER_TEXT_COLOR = LIGHT_TEXT;
	}

	public static class ReadyApiStyles
	{
		public static class Colors
		{
			public static final Color ENABLED_BUTTON = ACCENT;
			public static final Color DISABLED_BUTTON = DISABLED;
			public static final Color EDITOR_RUN_BUTTON_HIGHLIGHTED_COLOR = ACCENT_HOVER;
		}
	}

	/**
	 * Corner arc of rounded borders, which RoundedCornerBorderFactory reads for both the border
	 * and RoundedButton's fill, so a change here reshapes both together.
	 */
	public static int defaultBorderArc()
	{
		return 6;
	}

	public static Color headerColor()
	{
		return TEXT;
	}

	public static Color defaultBorderColor()
	{
		return BORDER;
	}

	public static Color defaultPanelBackgroundColor()
	{
		return WHITE;
	}

	/**
	 * Only delegates to defaultPanelBackgroundColor, as do the other get-prefixed forms below, so
	 * both spellings give the same color.
	 */
	public static Color getDefaultPanelBackgroundColor()
	{
		return defaultPanelBackgroundColor();
	}

	public static Color defaultDisabledBackgroundColor()
	{
		return LIGHT_BACKGROUND;
	}

	public static Color defaultSelectedColor()
	{
		return SELECTED;
	}

	public static Color getDefaultSelectedColor()
	{
		return defaultSelectedColor();
	}

	public static Color subtleInformationColor()
	{
		return LIGHT_TEXT;
	}

	public static Color getSubtleInformationColor()
	{
		return subtleInformationColor();
	}

	/**
	 * A layout whose single child grows to fill the container.
	 */
	public static LayoutManager growFillLayout()
	{
		// BorderLayout places a child added without constraints in its center, which takes all the
		// space the empty edge regions leave, so a single child fills the container.
		return new BorderLayout();
	}

	/**
	 * A selector card: name on top, description below, the button at the bottom.
	 */
	public static JComponent makeSelectorButton(JComponent parent, String name, String labelText, Component button)
	{
		JPanel panel = new JPanel();
		// A Y-axis BoxLayout stacks children in the order they are added, so the three add calls
		// below fix the top-to-bottom order of title, description and button.
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// Not opaque, so the parent's background shows through around and behind the labels.
		panel.setOpaque(false);
		panel.setBorder(BorderFactory.createEmptyBorder(Gap.BASE, Gap.BASE, Gap.BASE, Gap.BASE));
		JLabel title = new JLabel(name);
		title.setFont(Fonts.createSemibold(14));
		title.setForeground(headerColor());
		JLabel description = new JLabel(labelText);
		description.setFont(Fonts.createRegular(12));
		description.setForeground(Fonts.LIGHT_COLOR);
		panel.add(title);
		panel.add(description);
		panel.add(button);
		return panel;
	}
}
