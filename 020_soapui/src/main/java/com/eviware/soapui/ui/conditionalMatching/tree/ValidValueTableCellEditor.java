/*
 * Edits the valid-value column, whose cell value is the row's ConditionalMatchingNodeModel itself.
 * Leaf rows get a new fixed-size text field, prefilled with the model's valid value and centred in
 * a GridBagLayout panel; other rows get an empty panel. When editing stops, getCellEditorValue
 * writes the text straight into the model and returns that same model, which Node.setValueAt then
 * reads.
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

/**
 * Renders the editable text field in cell if cell is a leaf node.
 * Otherwise, returns an empty panel.
 */

public class ValidValueTableCellEditor extends AbstractCellEditor implements TableCellEditor{

    private static final int VALID_VALUE_COLUMN_HEIGHT = 22;
    private static final Dimension VALID_VALUE_COLUMN_DIMENSION =
            new Dimension(ColumnLayout.VALID_VALUE_COLUMN_WIDTH, VALID_VALUE_COLUMN_HEIGHT);
    private JTextField textField;
    private ConditionalMatchingNodeModel currentConditionalMatchNode;

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        currentConditionalMatchNode = (ConditionalMatchingNodeModel) value;
        if (!currentConditionalMatchNode.isLeaf()) {
            return new JPanel();
        }
        return buildTextField();
    }

    private Component buildTextField() {
        var panel = new JPanel(new GridBagLayout());
        textField = new JTextField(currentConditionalMatchNode.getValidValue());
        textField.setPreferredSize(VALID_VALUE_COLUMN_DIMENSION);
        textField.setMaximumSize(VALID_VALUE_COLUMN_DIMENSION);
        textField.setMinimumSize(VALID_VALUE_COLUMN_DIMENSION);
        panel.add(textField);
        return panel;
    }

    @Override
    public Object getCellEditorValue() {
        // The text field is built only for leaf rows, so it is read only then; for other rows the
        // model is returned unchanged.
        if (currentConditionalMatchNode.isLeaf()) {
            currentConditionalMatchNode.setValidValue(textField.getText());
        }
        return currentConditionalMatchNode;
    }
}
