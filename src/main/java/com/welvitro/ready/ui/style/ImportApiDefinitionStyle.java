/*
 * Builds the import dialog's search field borders: a one-pixel line in the given color around 4
 * pixels of vertical and 6 of horizontal padding. The default and hover borders differ only in
 * line color, so their insets match and swapping them on hover does not shift the layout.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Looks of the import-API-definition dialog.
 */
public class ImportApiDefinitionStyle
{
	public static final Color SEARCH_FIELD_BACKGROUND = GlobalColors.SNOW_WHITE_COLOR;

	public static Border createSearchFieldDefaultBorder()
	{
		return createSearchFieldBorder(GlobalStyles.Borders.DEFAULT_COLOR);
	}

	public static Border createSearchFieldHoverBorder()
	{
		return createSearchFieldBorder(GlobalStyles.Borders.HOVERED_COLOR);
	}

	private static Border createSearchFieldBorder(Color color)
	{
		return BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(color),
				BorderFactory.createEmptyBorder(4, 6, 4, 6));
	}
}
