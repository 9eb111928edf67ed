package com.welvitro.ready.ui.components.designkit.tables;

/**
 * States of a table row, each with the key prefix of its look-and-feel values.
 */
public enum DataRowState
{
	DEFAULT("default."), HOVERED("hovered."), DISABLED("disabled.");

	public final String prefix;

	DataRowState(String prefix)
	{
		this.prefix = prefix;
	}
}
