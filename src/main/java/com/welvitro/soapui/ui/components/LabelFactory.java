/*
 * Builds JLabels in the kit's styles. Every public method passes its text to the private create
 * along with one FontFactory font and one GlobalStyles color, so the labels differ only in font
 * and text color.
 */
package com.welvitro.soapui.ui.components;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * The labels of the design kit.
 */
public class LabelFactory
{
	/**
	 * Sets only the font and the foreground on a fresh label; border, alignment and everything
	 * else keep JLabel's defaults.
	 */
	private static JLabel create(String text, Font font, Color color)
	{
		JLabel label = new JLabel(text);
		label.setFont(font);
		label.setForeground(color);
		return label;
	}

	public static JLabel createDefaultLabel(String text)
	{
		return create(text, FontFactory.createRegular(), GlobalStyles.Common.ENABLED_TEXT_COLOR);
	}

	public static JLabel createSemiboldLabel(String text)
	{
		return create(text, FontFactory.createSemibold(), GlobalStyles.Common.ENABLED_TEXT_COLOR);
	}

	public static JLabel createBoldLabel(String text)
	{
		return create(text, FontFactory.createBold(), GlobalStyles.Common.ENABLED_TEXT_COLOR);
	}

	public static JLabel createHintLabel(String text)
	{
		return create(text, FontFactory.createRegular(), GlobalStyles.Fonts.LIGHT_COLOR);
	}

	/**
	 * Heading of a group of controls.
	 */
	public static JLabel createControlHeader(String text)
	{
		return create(text, FontFactory.createSemibold(13), GlobalStyles.Fonts.CONTROL_TITLE_COLOR);
	}

	public static JLabel createTitle(String text)
	{
		// Titles use semibold 16 and subtitles semibold 14, both in the header color that
		// GlobalStyles returns when the label is created.
		return create(text, FontFactory.createSemibold(16), GlobalStyles.headerColor());
	}

	public static JLabel createSubTitle(String text)
	{
		return create(text, FontFactory.createSemibold(14), GlobalStyles.headerColor());
	}
}
