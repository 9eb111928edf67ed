package com.welvitro.ready.ui.components.designkit.tables;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Font;
import java.awt.Insets;

/**
 * Row sizes of the design-kit tables.
 */
public enum TableCellSize
{
	SMALL(new SizeConfig(GlobalStyles.Fonts.createRegular(12), 24, new Insets(2, 6, 2, 6), 26)),
	MEDIUM(new SizeConfig(GlobalStyles.Fonts.createRegular(13), 32, new Insets(6, 8, 6, 8), 32)),
	LARGE(new SizeConfig(GlobalStyles.Fonts.createRegular(14), 40, new Insets(10, 10, 10, 10), 40));

	private final SizeConfig sizeStyleConfig;

	TableCellSize(SizeConfig sizeStyleConfig)
	{
		this.sizeStyleConfig = sizeStyleConfig;
	}

	public SizeConfig getSizeStyleConfig()
	{
		return sizeStyleConfig;
	}

	/**
	 * Font, row height, cell margin and header height of a size.
	 */
	public record SizeConfig(Font font, int height, Insets margin, int header)
	{
	}
}
