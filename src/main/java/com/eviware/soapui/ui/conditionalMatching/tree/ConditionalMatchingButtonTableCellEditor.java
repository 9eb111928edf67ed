/*
 * Keeps the table, row and node from the latest getTableCellEditorComponent call, and the button
 * listeners act on those, so a click applies to the row Swing last asked this editor to edit. Each
 * listener ends editing before changing the rows, so the table is no longer editing when a row is
 * added or removed.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * The row's action buttons: "+" adds a child rule (when children are allowed), "-" removes the
 * rule.
 */
public class ConditionalMatchingButtonTableCellEditor extends AbstractCellEditor implements TableCellEditor
{
	private final ButtonPanel panel;
	private ConditionalMatchingTreeTable table;
	private Node node;
	private int row;

	public ConditionalMatchingButtonTableCellEditor( boolean allowChildren )
	{
		panel = new ButtonPanel( allowChildren );
		// addButton is null when children are not allowed, so only the remove listener is
		// attached.
		if( panel.addButton != null )
			panel.addButton.addActionListener( e -> {
				fireEditingStopped();
				table.addChildRow( row, node );
			} );
		panel.removeButton.addActionListener( e -> {
			fireEditingStopped();
			table.removeRow( node );
		} );
	}

	public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
	{
		this.table = ( ConditionalMatchingTreeTable )table;
		this.row = row;
		// The node is the last element of the tree path for the row, and getCellEditorValue hands
		// it back.
		this.node = ( Node )this.table.getPathForRow( row ).getLastPathComponent();
		panel.setBackground( table.getSelectionBackground() );
		return panel;
	}

	public Object getCellEditorValue()
	{
		return node;
	}

	static class ButtonPanel extends JPanel
	{
		final JButton addButton;
		final JButton removeButton = new JButton( "-" );

		ButtonPanel( boolean allowChildren )
		{
			// Left-aligned, with a 2-pixel gap between the buttons and no vertical gap.
			super( new FlowLayout( FlowLayout.LEFT, 2, 0 ) );
			addButton = allowChildren ? new JButton( "+" ) : null;
			if( addButton != null )
			{
				addButton.setToolTipText( "Add a child rule" );
				add( addButton );
			}
			removeButton.setToolTipText( "Remove this rule" );
			add( removeButton );
		}
	}
}
