/*
 * Returning false from stopCellEditing keeps the editor open, so a blank or whitespace-only name
 * is never committed; the red border marks the field until a valid name is entered.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXTree;
import org.jdesktop.swingx.treetable.TreeTableCellEditor;

/**
 * Name editor of the tree column that refuses an empty name.
 */
public class ValidatedTreeTableCellEditor extends TreeTableCellEditor
{
	public ValidatedTreeTableCellEditor( JXTree tree )
	{
		super( tree );
	}

	@Override
	public boolean stopCellEditing()
	{
		JTextField field = ( JTextField )getComponent();
		if( field.getText().trim().isEmpty() )
		{
			field.setBorder( BorderFactory.createLineBorder( Color.RED ) );
			return false;
		}
		// Reset before committing so the next edit does not open with the red border.
		field.setBorder( BorderFactory.createEmptyBorder() );
		return super.stopCellEditing();
	}
}
