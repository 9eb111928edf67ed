/*
 * Factory for the text fields that edit table cells: each build returns a new SBTextCell with the
 * kit's createRegular(12) font, text color and a 2-pixel empty border on every side.
 */
package com.welvitro.ready.ui.components.designkit.tables;

import com.welvitro.ready.ui.style.GlobalStyles;

import javax.swing.BorderFactory;

/**
 * Builds the text cells of the design-kit tables.
 */
public class SBTextCellFactory
{
	public static SBTextCellFactory createTextCell()
	{
		return new SBTextCellFactory();
	}

	public SBTextCell build()
	{
		SBTextCell cell = new SBTextCell();
		cell.setFont(GlobalStyles.Fonts.createRegular(12));
		cell.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
		cell.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		return cell;
	}
}
