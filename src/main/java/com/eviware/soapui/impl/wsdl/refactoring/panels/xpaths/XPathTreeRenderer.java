/*
 * Renders each node of the XPath tree. Model item nodes show the item's name and icon, XPath nodes
 * show their label without an icon, and the text takes the no-destination colour when a new path
 * is missing.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.xpaths;

import com.eviware.soapui.impl.wsdl.refactoring.XPathModelItemData;
import com.eviware.soapui.impl.wsdl.refactoring.XPathRefactoringData;
import com.eviware.soapui.impl.wsdl.refactoring.panels.RefactorColors;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class XPathTreeRenderer extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean isLeaf, int row, boolean hasFocus) {
        // Reuses the default renderer's label for selection and focus painting, then overrides its
        // text, icon and colour.
        JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, isLeaf, row, hasFocus);
        // Fallback name for nodes that hold neither data type.
        String name = value.toString();
        ImageIcon icon = null;
        Color textColor = RefactorColors.OK;
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
        Object nodeObject = treeNode.getUserObject();
        if (nodeObject instanceof XPathModelItemData) {
            XPathModelItemData modelItemData = (XPathModelItemData) nodeObject;
            name = modelItemData.getModelItem().getName();
            // Only model items get an icon; for other nodes the null icon replaces the default
            // leaf or folder icon.
            icon = modelItemData.getModelItem().getIcon();
            // Flagged whenever allNewPathsAreSet reports false.
            if (!modelItemData.allNewPathsAreSet()) {
                textColor = RefactorColors.NO_DESTINATION;
            }
        } else if (nodeObject instanceof XPathRefactoringData) {
            XPathRefactoringData refactorData = (XPathRefactoringData) nodeObject;
            name = refactorData.getLabel();
            if (!refactorData.newPathIsSet()) {
                textColor = RefactorColors.NO_DESTINATION;
            }
        }
        // Shows "(null)" when the item name or label is null.
        label.setText(name != null ? name : "(null)");
        label.setIcon(icon);
        label.setForeground(textColor);
        return label;
    }

}
