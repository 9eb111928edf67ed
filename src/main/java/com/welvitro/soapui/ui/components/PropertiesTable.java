/*
 * Styles a JTable for property lists. The constructor fixes the row height, font and grid color
 * and installs two renderers: one for body cells, registered for Object.class so that any column
 * class without a more specific renderer uses it, and one for the header.
 */
package com.welvitro.soapui.ui.components;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The properties table of the design kit: kit font, padded cells, flat header.
 */
public class PropertiesTable extends JTable
{
	private static final int ROW_HEIGHT = 24;

	public PropertiesTable(TableModel model)
	{
		super(model);
		setRowHeight(ROW_HEIGHT);
		setFont(FontFactory.createRegular());
		setGridColor(GlobalStyles.Common.BORDER_COLOR);
		setDefaultRenderer(Object.class, new PropertiesTableCellRenderer());
		getTableHeader().setDefaultRenderer(new PropertiesHeaderTableCellRenderer());
	}

	/**
	 * Cells: padded, selected rows in the kit's selection color.
	 */
	public static class PropertiesTableCellRenderer extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{
			// hasFocus is passed as false so the base renderer applies no focus styling, and
			// selection alone decides the look below.
			JComponent c = (JComponent)super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
			c.setFont(FontFactory.createRegular());
			c.setBorder(BorderFactory.createEmptyBorder(0, GlobalStyles.Gap.HALF, 0, GlobalStyles.Gap.HALF));
			c.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
			// The background is set for both states because DefaultTableCellRenderer reuses one
			// component for every cell, which would otherwise keep the previous cell's color.
			c.setBackground(isSelected ? GlobalStyles.Table.SELECTED_BACKGROUND_COLOR : GlobalStyles.Table.BACKGROUND_COLOR);
			return c;
		}
	}

	/**
	 * Header cells: semibold text on the header background, a line below.
	 */
	public static class PropertiesHeaderTableCellRenderer extends DefaultTableCellRenderer
	{
		/**
		 * Starts as the table header background; setComponentBackgroundColor changes it for every
		 * header cell painted afterwards.
		 */
		private Color componentBackgroundColor = GlobalStyles.Table.HEADER_BACKGROUND_COLOR;

		public void setComponentBackgroundColor(Color color)
		{
			this.componentBackgroundColor = color;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{
			// Selection and focus are forced off so all header cells look the same, and
			// setOpaque(true) makes the chosen background actually paint.
			JComponent c = (JComponent)super.getTableCellRendererComponent(table, value, false, false, row, column);
			c.setFont(FontFactory.createSemibold());
			c.setOpaque(true);
			c.setBackground(componentBackgroundColor);
			c.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createMatteBorder(0, 0, 1, 1, GlobalStyles.Table.HEADER_GRID_COLOR),
					BorderFactory.createEmptyBorder(0, GlobalStyles.Gap.HALF, 0, GlobalStyles.Gap.HALF)));
			return c;
		}
	}
}
