package com.welvitro.ready.util;

import com.welvitro.ready.ui.style.GlobalStyles;

/**
 * The default rounded border of the design kit.
 */
public class RoundedCornerBorderFactory
{
	public static int getArcRadius()
	{
		return GlobalStyles.defaultBorderArc();
	}

	public static RoundedCornerBorder createDefault()
	{
		return new RoundedCornerBorder(GlobalStyles.defaultBorderColor(), getArcRadius());
	}
}
