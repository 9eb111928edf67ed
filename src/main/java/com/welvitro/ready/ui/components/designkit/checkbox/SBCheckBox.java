/*
 * Check box with the kit's createRegular(12) font and text color, non-opaque so the parent's
 * background shows, and no focus ring.
 */
package com.welvitro.ready.ui.components.designkit.checkbox;

import com.welvitro.ready.ui.style.GlobalStyles;

import javax.swing.JCheckBox;

/**
 * A check box of the design kit.
 */
public class SBCheckBox extends JCheckBox
{
	public SBCheckBox()
	{
		setOpaque(false);
		setFocusPainted(false);
		setFont(GlobalStyles.Fonts.createRegular(12));
		setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
	}
}
