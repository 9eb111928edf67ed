/*
 * Makes the styled buttons of the UI. Most come from create: a Button with the regular font, the
 * given background, text and hover colors, a border and a hand cursor, and the named kinds differ
 * only in these colors and borders. Link buttons, check boxes and radio buttons are plain Swing
 * components with the regular font and the kit's colors.
 */
package com.welvitro.soapui.ui.components;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

/**
 * The buttons of the design kit.
 */
public class ButtonFactory
{
	private static final Color ACCENT = GlobalStyles.ReadyApiStyles.Colors.ENABLED_BUTTON;
	private static final Color ACCENT_HOVER = GlobalStyles.ReadyApiStyles.Colors.EDITOR_RUN_BUTTON_HIGHLIGHTED_COLOR;

	/**
	 * The given border replaces the look and feel's own, and the button is made opaque so its
	 * background shows.
	 */
	private static Button create(Color background, Color foreground, Color hover, Border border)
	{
		Button button = new Button();
		button.setFont(FontFactory.createRegular());
		button.setBackground(background);
		button.setForeground(foreground);
		button.setHighlightBackgroundColor(hover);
		button.setBorder(border);
		button.setOpaque(true);
		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		return button;
	}

	/**
	 * A one-pixel line in the given color, with padding of Gap.HALF above and below and
	 * Gap.BASE_AND_HALF at the sides.
	 */
	private static Border padded(Color line)
	{
		return BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(line),
				BorderFactory.createEmptyBorder(GlobalStyles.Gap.HALF, GlobalStyles.Gap.BASE_AND_HALF, GlobalStyles.Gap.HALF,
						GlobalStyles.Gap.BASE_AND_HALF));
	}

	/**
	 * The main action of a dialog or panel.
	 */
	public static Button createDefaultActionButton()
	{
		// The border line matches the fill, so the button shows as one accent block that turns to
		// the hover accent.
		return create(ACCENT, Color.WHITE, ACCENT_HOVER, padded(ACCENT));
	}

	public static Button createWhiteButton()
	{
		return create(Color.WHITE, GlobalStyles.Common.ENABLED_TEXT_COLOR, GlobalStyles.Common.BACKGROUND_SELECTED_COLOR,
				padded(GlobalStyles.Borders.DEFAULT_COLOR));
	}

	public static Button createDarkButton()
	{
		return create(GlobalStyles.Common.ENABLED_TEXT_COLOR, Color.WHITE, Color.DARK_GRAY,
				padded(GlobalStyles.Common.ENABLED_TEXT_COLOR));
	}

	public static Button createDesktopWhiteButton(Action action)
	{
		return createWhiteButton().withAction(action);
	}

	/**
	 * Identical to createWhiteButton.
	 */
	public static Button createDesktopRoundedButton()
	{
		return createWhiteButton();
	}

	/**
	 * OK-type buttons of modal dialogs are default action buttons, the others white.
	 */
	public static Button createModalDialogButton(boolean isDefault)
	{
		return isDefault ? createDefaultActionButton() : createWhiteButton();
	}

	/**
	 * A borderless icon button, as for closing a panel.
	 */
	public static Button createSystemMenuButton()
	{
		Button button = create(Color.WHITE, GlobalStyles.Common.ENABLED_TEXT_COLOR,
				GlobalStyles.Common.BACKGROUND_SELECTED_COLOR, BorderFactory.createEmptyBorder(2, 2, 2, 2));
		button.setContentAreaFilled(false);
		return button;
	}

	/**
	 * A button that looks like a hyperlink.
	 */
	public static JButton createLinkButton(Action action)
	{
		// A plain JButton rather than Button, so it has no hover color; with no border and no fill
		// painted, only the link-colored text shows.
		JButton button = new JButton(action);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setForeground(GlobalStyles.Button.EXTERNAL_LINK_COLOR);
		button.setFont(FontFactory.createRegular());
		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		return button;
	}

	public static JCheckBox createCheckBox(String text)
	{
		JCheckBox checkBox = new JCheckBox(text);
		// Not opaque, so the parent's background shows through; the radio button below is set up
		// the same way.
		checkBox.setOpaque(false);
		checkBox.setFont(FontFactory.createRegular());
		checkBox.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
		return checkBox;
	}

	public static JRadioButton createRadioButton(String text)
	{
		JRadioButton button = new JRadioButton(text);
		button.setOpaque(false);
		button.setFont(FontFactory.createRegular());
		button.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
		return button;
	}
}
