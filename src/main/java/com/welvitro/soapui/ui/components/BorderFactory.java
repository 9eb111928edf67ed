/*
 * Builds Swing borders: createComboboxBorder pairs the given color with the shared default arc
 * from GlobalStyles to make a rounded-corner border.
 */
package com.welvitro.soapui.ui.components;

import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedCornerBorder;

import java.awt.Color;

import javax.swing.border.Border;

public class BorderFactory {
	
	private static final int GAP = 0;
	private static final int NO_GAP = 0;

	public static Border createComboboxBorder(Color color) {
		return new RoundedCornerBorder(color, GlobalStyles.defaultBorderArc());
	}
}
