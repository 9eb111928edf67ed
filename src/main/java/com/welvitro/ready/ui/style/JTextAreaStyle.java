/*
 * Pairs the enabled and disabled looks of design-kit text areas, taken from GlobalColors; the
 * border color is the same in both states, so only the background and text color mark a disabled
 * area.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

/**
 * Colors of the design-kit text areas, enabled and disabled (or read-only).
 */
public class JTextAreaStyle
{
	public static final Color BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
	public static final Color BACKGROUND_DISABLED_COLOR = GlobalColors.SMOKE;
	public static final Color BORDER_COLOR = GlobalColors.GAINSBORO;
	public static final Color BORDER_DISABLED_COLOR = GlobalColors.GAINSBORO;
	public static final Color FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
	public static final Color FOREGROUND_DISABLED_COLOR = GlobalColors.ASH;
}
