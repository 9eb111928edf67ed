/*
 * Hands out the kit's fonts: every sized method delegates to GlobalStyles.Fonts, and the
 * no-argument variants use DEFAULT_SIZE, which is 12 points.
 */
package com.welvitro.soapui.ui.components;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Font;

/**
 * The fonts of the design kit.
 */
public class FontFactory
{
	public static final int DEFAULT_SIZE = 12;

	public static Font createRegular()
	{
		return createRegular(DEFAULT_SIZE);
	}

	public static Font createRegular(int size)
	{
		return GlobalStyles.Fonts.createRegular(size);
	}

	public static Font createSemibold()
	{
		return createSemibold(DEFAULT_SIZE);
	}

	public static Font createSemibold(int size)
	{
		return GlobalStyles.Fonts.createSemibold(size);
	}

	public static Font createBold()
	{
		// Bold is derived from the regular face at size 12 rather than taken from a separate bold
		// font.
		return createRegular(DEFAULT_SIZE).deriveFont(Font.BOLD);
	}
}
