package com.eviware.soapui.ui.conditionalMatching.tree;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;

/**
 * Edits the case-sensitive flag of a rule with a check box; a click commits at once.
 */
public class BooleanTableCellEditor extends AbstractCellEditor implements TableCellEditor
{
	private final JCheckBox checkBox = new JCheckBox();

	public BooleanTableCellEditor()
	{
		checkBox.setHorizontalAlignment( SwingConstants.CENTER );
		checkBox.addActionListener( e -> stopCellEditing() );
	}

	/**
	 * The cell value is the rule itself (or a Boolean).
	 */
	static boolean toBoolean( Object value )
	{
		if( value instanceof ConditionalMatchingNodeModel )
			return ( ( ConditionalMatchingNodeModel )value ).isCaseSensitive();
		return Boolean.TRUE.equals( value );
	}

	public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
	{
		checkBox.setSelected( toBoolean( value ) );
		checkBox.setBackground( table.getSelectionBackground() );
		return checkBox;
	}

	public Object getCellEditorValue()
	{
		return checkBox.isSelected();
	}
}
