/*
 * Edits a tree table cell that holds an XML node, using an editable combo box of the schema's
 * enumeration values when the node's type defines any, and a text field otherwise.
 * getTableCellEditorComponent picks the component and remembers it, and getCellEditorValue reads
 * the value back from whichever component was chosen. The same combo box and text field are reused
 * across edits.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.swing.JTextComponentPopupMenu;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;

/**
 * Cell editor for XML Node elements which can show combo box in case the
 * editor value has enumerations defined in the xsd Schema
 */
public class XmlTreeNodeCellEditor extends DefaultCellEditor implements TableCellEditor
{

	/**
	 * Component returned by the last getTableCellEditorComponent call; getCellEditorValue reads
	 * from it, so the two calls must pair up.
	 */
	private JComponent editorComponent;
	private JComboBox enumerationComboBox = new JComboBox();
	private JTextField textField = new JTextField();
	private XmlTreeNode editingNode;

	public XmlTreeNodeCellEditor()
	{
		this( null );
	}

	public XmlTreeNodeCellEditor( ModelItem contextModelItem )
	{
		// The superclass gets a text field of its own, used only for a null value; nodes are
		// edited in the separate textField.
		super( new JTextField() );
		JTextComponentPopupMenu.add( textField );
		if( contextModelItem != null )
		{
			PropertyExpansionPopupListener.addPropertyExpansionPopup( textField, new JPopupMenu(),
					contextModelItem );
		}

	}

	public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
	{
		editingNode = ( XmlTreeNode )value;
		// A null value falls back to the default text field editor of the superclass.
		if( editingNode == null )
		{
			editorComponent = ( JComponent )super.getTableCellEditorComponent( table, value, isSelected, row, column );
		}
		else
		{
			editorComponent = getEditorComponent( editingNode );
		}
		return editorComponent;
	}

	public Object getCellEditorValue()
	{
		return getEditorValue( editorComponent );
	}

	public JComponent getEditorComponent( XmlTreeNode editingNode )
	{
		SchemaType schemaType = editingNode.getSchemaType();
		Object nodeValue = editingNode.getNodeText();
		String[] enumerations = null;

		// For a type whose enumeration values are A and B the combo offers those two; because it
		// is editable, node text outside the list is still shown and can be kept.
		if( schemaType != null && ( enumerations = getEnumerationValues( schemaType ) ).length > 0 )
		{
			enumerationComboBox.setModel( new DefaultComboBoxModel( enumerations ) );
			enumerationComboBox.setEditable( true );
			enumerationComboBox.setSelectedItem( nodeValue == null ? "" : nodeValue.toString() );

			return enumerationComboBox;
		}
		else
		{
			textField.setText( nodeValue == null ? "" : nodeValue.toString() );
			JTextComponentPopupMenu.add( textField );
			return textField;
		}
	}

	public Object getEditorValue( JComponent editorComponent )
	{
		// Both the default editor and the node text field are JTextFields, so either one yields
		// its text.
		if( editorComponent instanceof JTextField )
		{
			return ( ( JTextField )editorComponent ).getText();
		}
		else if( editorComponent instanceof JComboBox )
		{
			return ( ( JComboBox )editorComponent ).getSelectedItem();
		}

		return null;
	}

	public String[] getEnumerationValues( SchemaType schemaType )
	{
		if( schemaType != null )
		{
			XmlAnySimpleType[] enumerationValues = schemaType.getEnumerationValues();
			if( enumerationValues != null && enumerationValues.length > 0 )
			{
				String[] enumerations = new String[enumerationValues.length];
				for( int i = 0; i < enumerations.length; i++ )
				{
					enumerations[i] = enumerationValues[i].getStringValue();
				}
				return enumerations;
			}
		}
		// Returns an empty array, never null, so callers can test the length directly.
		return new String[0];
	}

}
