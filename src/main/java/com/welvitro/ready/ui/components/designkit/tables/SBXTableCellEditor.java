package com.welvitro.ready.ui.components.designkit.tables;

/**
 * Default cell editor of SBXTable: the text cell editor of SBTable.
 */
public class SBXTableCellEditor extends SBTable.SBTableCellEditor
{
}
