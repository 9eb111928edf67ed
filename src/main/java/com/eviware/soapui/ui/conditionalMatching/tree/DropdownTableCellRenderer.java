package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.Operator;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders an empty panel instead of the combobox if node is not a leaf node.
 * If node is leaf node component combobox is created containing all available operators.
 */

public class DropdownTableCellRenderer implements TableCellRenderer {
    /**
     * One combobox is reused to draw every leaf row's cell.
     */
    private JComboBox comboBox = new JComboBox<>(Operator.VALID_OPERATORS);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The value is the node's data model, as stored by Node for this column.
        ConditionalMatchingNodeModel node = (ConditionalMatchingNodeModel) value;
        if (!node.isLeaf()) {
            // Non-leaf rows have no condition, so they are drawn blank.
            return new JPanel();
        }
        comboBox.setSelectedItem(node.getCondition());
        comboBox.setBorder(ColumnLayout.COLUMN_PADDING);
        return comboBox;
    }
}
