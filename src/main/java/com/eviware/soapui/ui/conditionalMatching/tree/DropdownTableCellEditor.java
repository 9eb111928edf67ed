/*
 * Edits the condition column with one shared combo box of Operator.VALID_OPERATORS. The cell value
 * is the row's ConditionalMatchingNodeModel, not an Operator, so the editor keeps that model.
 * Non-leaf rows get an empty panel.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.Operator;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Renders the editable ComboBox with available operators.
 */

public class DropdownTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    private JComboBox<Operator> comboBox = new JComboBox<>(Operator.VALID_OPERATORS);
    private ConditionalMatchingNodeModel currentNode;

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        currentNode = (ConditionalMatchingNodeModel) value;
        if (!currentNode.isLeaf()) {
            return new JPanel();
        }
        comboBox.setSelectedItem(currentNode.getCondition());
        comboBox.setBorder(ColumnLayout.COLUMN_PADDING);
        return comboBox;
    }

    @Override
    public Object getCellEditorValue() {
        // For non-leaf rows the existing condition is returned, so Node.setValueAt writes back an
        // unchanged value.
        return currentNode.isLeaf() ? comboBox.getSelectedItem() : currentNode.getCondition();
    }
}
