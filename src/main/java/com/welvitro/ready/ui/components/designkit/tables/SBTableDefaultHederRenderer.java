/*
 * Header renderer that lets a delegate renderer produce each cell, then restyles the returned
 * component with the kit's header font, background and text color. When the delegate returns a
 * JLabel, that label also gets the alignment, opacity and a border of a one-pixel bottom grid line
 * around the cell margins. The defaults are a semibold, left-aligned DefaultTableCellRenderer with
 * margins of 4 at top and bottom and 8 at left and right.
 */
package com.welvitro.ready.ui.components.designkit.tables;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer of the design-kit tables: the delegate's cell with the kit's font, colors,
 * alignment and margins.
 */
public class SBTableDefaultHederRenderer implements TableCellRenderer
{
	private final boolean semibold;
	private final int alignment;
	private TableCellRenderer delegateRenderer = new DefaultTableCellRenderer();
	private Insets headerCellMargins = new Insets(4, 8, 4, 8);

	public SBTableDefaultHederRenderer()
	{
		this(true, SwingConstants.LEFT);
	}

	public SBTableDefaultHederRenderer(boolean semibold, int alignment)
	{
		this.semibold = semibold;
		this.alignment = alignment;
	}

	public void setDelegateRenderer(TableCellRenderer delegateRenderer)
	{
		// A null delegate is ignored, so rendering always has one to call.
		if (delegateRenderer != null)
		{
			this.delegateRenderer = delegateRenderer;
		}
	}

	public void setHeaderCellMargins(Insets headerCellMargins)
	{
		// The margins must not be null while the delegate returns JLabel cells, since each
		// rendering reads all four sides.
		this.headerCellMargins = headerCellMargins;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column)
	{
		Component component = delegateRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Styling is applied on every call because a delegate such as DefaultTableCellRenderer
		// reuses one component and sets its colors per call.
		component.setFont(semibold ? GlobalStyles.Fonts.createSemibold(12) : GlobalStyles.Fonts.createRegular(12));
		component.setBackground(GlobalStyles.Table.HEADER_BACKGROUND_COLOR);
		component.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
		if (component instanceof JLabel label)
		{
			label.setHorizontalAlignment(alignment);
			// Opaque is needed for the header background color to be painted behind the label.
			label.setOpaque(true);
			// The matte border draws only the bottom line in the header grid color; the empty
			// border inside it adds the margins, by default 4, 8, 4, 8.
			label.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.Table.HEADER_GRID_COLOR),
					BorderFactory.createEmptyBorder(headerCellMargins.top, headerCellMargins.left, headerCellMargins.bottom,
							headerCellMargins.right)));
		}
		return component;
	}
}
