/*
 * Shares ButtonPanel with the editor so rendered and edited cells look alike. It is built with
 * allowChildren true, so both buttons always show, whatever the editor's setting.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the row's action buttons (add child rule, remove rule).
 */
public class ConditionalMatchingButtonTableCellRenderer implements TableCellRenderer
{
	private final ConditionalMatchingButtonTableCellEditor.ButtonPanel panel = new ConditionalMatchingButtonTableCellEditor.ButtonPanel(
			true );

	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column )
	{
		// Only paints the cell; clicks go to the editor.
		panel.setBackground( isSelected ? table.getSelectionBackground() : table.getBackground() );
		return panel;
	}
}
