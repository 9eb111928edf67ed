/*
 * Supplies the table cell editor for outline node values, choosing an editable combo box when the
 * node's schema type lists enumeration values and a text field otherwise.
 * getTableCellEditorComponent records the chosen component and getCellEditorValue reads from that
 * same component, so they pair up per edit. One combo box and one text field are reused across all
 * edits.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline;

import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel.XmlTreeNode;
import com.eviware.soapui.support.swing.JTextComponentPopupMenu;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;

public class XmlTreeNodeCellEditor extends DefaultCellEditor implements TableCellEditor {

    private XmlTreeNode selectedNode;
    private JComponent editorComponent;
    private JComboBox comboEditor = new JComboBox();
    private JTextField textEditor = new JTextField();

    public XmlTreeNodeCellEditor() {
        // The text field passed to the superclass serves only the null-value case; node edits use
        // the separate textEditor field.
        super(new JTextField());
        JTextComponentPopupMenu.add(textEditor);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        selectedNode = (XmlTreeNode) value;

        // A null value falls back to the default editor, whose text field is then read by the
        // JTextField branch of getEditorValue.
        if( selectedNode == null )
            editorComponent = (JComponent) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        else
            editorComponent = getEditorComponent(selectedNode);

        return editorComponent;
    }

    public Object getCellEditorValue() {
        return getEditorValue(editorComponent);
    }

    public JComponent getEditorComponent( XmlTreeNode treeNode ) {
        SchemaType schemaType = treeNode.getSchemaType();
        String nodeText = treeNode.getNodeText();

        String[] values;
        // The enumeration list is assigned inside the condition; the combo stays editable so a
        // value outside the list can still be typed.
        if( schemaType != null && (values = getEnumerationValues( schemaType )).length > 0 ) {
            comboEditor.setModel( new DefaultComboBoxModel( values ));
            comboEditor.setEditable( true );
            // A node with no text starts the combo or field as an empty string.
            comboEditor.setSelectedItem( nodeText == null ? "" : nodeText.toString() );
            return comboEditor;
        }

        textEditor.setText(nodeText == null ? "" : nodeText.toString());
        JTextComponentPopupMenu.add(textEditor);
        return textEditor;
    }

    public Object getEditorValue(JComponent component) {
        if( component instanceof JTextField )
            return ((JTextField) component).getText();

        if( component instanceof JComboBox )
            return ((JComboBox) component).getSelectedItem();

        // Any other component type yields null as the edited value.
        return null;
    }

    /**
     * Converts each enumeration value to its string form in schema order; a null type or one
     * without enumerations gives an empty array, which sends the caller to the text field.
     */
    public String[] getEnumerationValues(SchemaType schemaType) {
    	
    	if( schemaType != null ) {
    		XmlAnySimpleType[] values = schemaType.getEnumerationValues();
    		if( values != null && values.length > 0 ) {
    			String[] result = new String[values.length];
    			for( int c = 0; c < result.length; c++ )
    				result[c] = values[c].getStringValue();
    		         
    			return result;
    		}
    	}
         
        return new String[0];
    }

}
