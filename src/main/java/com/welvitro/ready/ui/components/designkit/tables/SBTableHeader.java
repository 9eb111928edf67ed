/*
 * Table header whose preferred height is the cell size's header value (26, 32 or 40 for SMALL,
 * MEDIUM and LARGE), keeping the width JTableHeader computes.
 */
package com.welvitro.ready.ui.components.designkit.tables;

import java.awt.Dimension;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Table header with the height of the table's cell size.
 */
public class SBTableHeader extends JTableHeader
{
	private final TableCellSize size;

	public SBTableHeader(TableCellSize size, TableColumnModel columnModel)
	{
		super(columnModel);
		this.size = size;
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension preferred = super.getPreferredSize();
		return new Dimension(preferred.width, size.getSizeStyleConfig().header());
	}
}
