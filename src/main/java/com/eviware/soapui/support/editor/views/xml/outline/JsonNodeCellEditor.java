/*
 * Supplies a single-line text field for editing cells of a table whose rows are JsonTreeNode
 * values. The constructor gives the field property-expansion and text popups.
 * getTableCellEditorComponent fills and indents the field for the edited node and column, and
 * keeps the returned component so getCellEditorValue can read its text back later.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.swing.JTextComponentPopupMenu;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

public class JsonNodeCellEditor extends DefaultCellEditor implements TableCellEditor
{
	/**
	 * Holds the component returned by the last getTableCellEditorComponent call;
	 * getCellEditorValue reads from it, so that call must come first.
	 */
	private JComponent editorComponent;
	private JTextField textField = new JTextField();

	public JsonNodeCellEditor( ModelItem modelItem )
	{
		super( new JTextField() );
		textField.setMargin( new Insets( 0, 0, 0, 0 ) );
		PropertyExpansionPopupListener.addPropertyExpansionPopup( textField,
				new JPopupMenu(), modelItem );
		JTextComponentPopupMenu.add( textField );
	}

	@Override
	public Component getTableCellEditorComponent( JTable table, Object value,
			boolean isSelected, int row, int column )
	{
		JsonTreeNode node = ( JsonTreeNode )value;

		if( node == null )
			editorComponent = ( JComponent )super.getTableCellEditorComponent( table, value,
					isSelected, row, column );
		else
			editorComponent = getEditorComponent( node, column );

		return editorComponent;
	}

	public Object getCellEditorValue()
	{
		return getEditorValue( editorComponent );
	}

	public JComponent getEditorComponent( JsonTreeNode node, int column )
	{
		if( column == 0 )
		{
			// Counts the node's ancestors, which is its depth below the root.
			int s = 0;

			JsonTreeNode parent = node;

			while( parent.getParent() != null )
			{
				parent = parent.getParent();
				s++;
			}

			// Column 0 is indented by 20 pixels per level, less one, so a node two levels down (s
			// = 2) gets a left inset of 39.
			textField.setBorder( new EmptyBorder( new Insets( 0, 20 * s - 1, 0, 0 ) ) );
		}
		else
		{
			// Other columns get no indent; the reset is needed because the same text field is
			// reused for every cell.
			textField.setBorder( new EmptyBorder( new Insets( 0, 0, 0, 0 ) ) );
		}

		Object val = node.getValue( column );
		// A null column value shows as an empty field rather than the text null.
		textField.setText( val == null ? "" : val.toString() );
		JTextComponentPopupMenu.add( textField );

		return textField;
	}

	public Object getEditorValue( JComponent component )
	{
		return ( ( JTextField )component ).getText();
	}
}
