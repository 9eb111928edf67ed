/*
 * Holds the named colors of the design kit as shared constants built from red, green and blue
 * parts. GlobalStyles, JTextAreaStyle and ImportApiDefinitionStyle read them, so one value changed
 * here changes every look that aliases it.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

/**
 * Named colors of the design kit.
 */
public class GlobalColors
{
	public static final Color SNOW_WHITE_COLOR = new Color(0xFF, 0xFF, 0xFF);
	public static final Color SMOKE = new Color(0xF4, 0xF4, 0xF4);
	public static final Color GAINSBORO = new Color(0xDC, 0xDC, 0xDC);
	public static final Color ASH = new Color(0x80, 0x80, 0x80);
	public static final Color LIGHT_SLATE_GRAY = new Color(0x77, 0x88, 0x99);
	public static final Color SMOOTH_DARK = new Color(0x4A, 0x4A, 0x4A);
	public static final Color BLACK_EARTH = new Color(0x33, 0x33, 0x33);
	public static final Color DREAR_BLUES = new Color(0x5B, 0x7B, 0x9A);
	public static final Color PARADISE_BEACH_WATER = new Color(0x1F, 0x78, 0xD1);
}
