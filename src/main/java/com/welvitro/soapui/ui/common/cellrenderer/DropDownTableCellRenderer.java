/*
 * Draws a table value in the regular font with the look and feel's descending-sort icon standing
 * in for a drop-down arrow.
 */
package com.welvitro.soapui.ui.common.cellrenderer;

import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a table cell edited with a drop-down: the value with a down arrow at the right.
 */
public class DropDownTableCellRenderer extends DefaultTableCellRenderer
{
	protected static final Border INNER_BORDER = BorderFactory.createEmptyBorder(0, GlobalStyles.Gap.HALF, 0,
			GlobalStyles.Gap.HALF);

	public DropDownTableCellRenderer()
	{
		// Placing the text left of the icon puts the arrow after the value.
		setHorizontalTextPosition(JLabel.LEFT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		// One renderer serves every cell, so font, icon and border are set again on each call; the
		// padded border replaces the focus border the superclass sets.
		JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		label.setFont(FontFactory.createRegular());
		label.setIcon(UIManager.getIcon("Table.descendingSortIcon"));
		label.setBorder(INNER_BORDER);
		return label;
	}
}
