/*
 * Edits a node's valid value in the table. For a leaf whose condition's validator allows editing,
 * it returns a fixed-size text field centred in a GridBagLayout panel; otherwise it returns an
 * empty panel. getCellEditorValue writes the text back into that same node object and returns it,
 * so an edit changes the model node in place. The node and field from the latest
 * getTableCellEditorComponent call are held in fields, so one editor instance serves one edit at a
 * time.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class ValidValueTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final int VALID_VALUE_COLUMN_HEIGHT = 22;
	/**
	 * 330 by 22 pixels: the valid-value column's width, and a height that fits the table's
	 * 24-pixel rows.
	 */
	private static final Dimension VALID_VALUE_COLUMN_DIMENSION = new Dimension( ColumnLayout.VALID_VALUE_COLUMN_WIDTH, VALID_VALUE_COLUMN_HEIGHT );
	private final JPanel panel = new JPanel();
	private JTextField textField;
	private ConditionalMatchingNodeModel currentConditionalMatchNode;

	@Override
	public Component getTableCellEditorComponent( JTable table, Object value,
												  boolean isSelected, int rowIndex, int vColIndex ) {
		currentConditionalMatchNode = (ConditionalMatchingNodeModel) value;

		if ( currentConditionalMatchNode.isLeaf() && isEditable() ) {
			return buildTextField();
		}

		return new JPanel();
	}

	private boolean isEditable() {
		// Needs a non-null condition whose validator reports the value editable.
		return currentConditionalMatchNode.getCondition() != null && currentConditionalMatchNode.getCondition().getValidator().isEditable();
	}

	private Component buildTextField() {
		JPanel panel = new JPanel( new GridBagLayout() );
		textField = new JTextField( currentConditionalMatchNode.getValidValue() );

		textField.setPreferredSize( VALID_VALUE_COLUMN_DIMENSION );
		textField.setMaximumSize( VALID_VALUE_COLUMN_DIMENSION );
		textField.setMinimumSize( VALID_VALUE_COLUMN_DIMENSION );

		panel.add( textField );
		return panel;
	}

	@Override
	public Object getCellEditorValue() {
		// The null check covers the case where no text field has been built yet; the field is only
		// read for an editable leaf, the same case in which one was built.
		if ( currentConditionalMatchNode.isLeaf() && isEditable() && textField != null ) {
			currentConditionalMatchNode.setValidValue( textField.getText() );
		}
		return currentConditionalMatchNode;
	}

}
