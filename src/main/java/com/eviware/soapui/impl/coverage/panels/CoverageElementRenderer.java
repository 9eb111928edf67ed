/*
 * Renders coverage tree nodes and model items as a label with text and an icon, for both tables
 * and trees. The result depends only on the value, not on selection, focus or expansion state.
 */
package com.eviware.soapui.impl.coverage.panels;

import com.eviware.soapui.impl.coverage.CoverageTreeNode;
import com.eviware.soapui.model.ModelItem;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class CoverageElementRenderer implements TableCellRenderer, TreeCellRenderer {
    /**
     * One label instance is reused for every cell, so each call overwrites its text and icon.
     * Values of any other type leave it with null text and no icon.
     */
    private JLabel label = new JLabel();

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        return buildComponent(value);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus) {
        return buildComponent(value);
    }

    public JLabel buildComponent(Object value) {
        String text = null;
        ImageIcon icon = null;

        if (value instanceof CoverageTreeNode) {
            CoverageTreeNode node = (CoverageTreeNode) value;
            text = node.getText();
            icon = node.getIcon();
        } else if (value instanceof ModelItem) {
            ModelItem item = (ModelItem) value;
            text = item.getName();
            icon = item.getIcon();
        }

        label.setText(text);
        label.setIcon(icon);

        return label;
    }
}
