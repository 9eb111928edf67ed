/*
 * Reads the value through the editor's toBoolean, so a cell holding the rule model or a Boolean
 * shows the same state the editor opens with; one check box instance is reused for every cell.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;



/**
 * Shows the case-sensitive flag of a rule as a check box.
 */
public class BooleanTableCellRenderer extends JCheckBox implements TableCellRenderer
{
	public BooleanTableCellRenderer()
	{
		setHorizontalAlignment( SwingConstants.CENTER );
	}

	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column )
	{
		setSelected( BooleanTableCellEditor.toBoolean( value ) );
		// Unlike the editor, which always paints the selection colour, this follows isSelected.
		setBackground( isSelected ? table.getSelectionBackground() : table.getBackground() );
		return this;
	}
}
