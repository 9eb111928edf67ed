package com.welvitro.ready.ui.components.designkit.tables;

/**
 * Prefixes of the look-and-feel keys of the design-kit tables.
 */
public enum TableStyle
{
	TABLE_CELL("Table.cell."), TABLE_HEADER("TableHeader.cell.");

	public final String prefix;

	TableStyle(String prefix)
	{
		this.prefix = prefix;
	}
}
