/*
 * Renders MetaModel tree nodes as labels whose text, icon and color show the node's name and
 * mapping state, with different checks for the source side and the destination side. Nodes whose
 * user object is not a MetaModel keep the default text, the OK color and no icon.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.messages;

import com.eviware.soapui.impl.wsdl.refactoring.MetaModel;
import com.eviware.soapui.impl.wsdl.refactoring.panels.RefactorColors;
import com.eviware.soapui.support.UISupport;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.xml.namespace.QName;

public class MetaModelNodeRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer {
    private boolean source = false;

    private boolean showNamespaces = false;
    private ImageIcon elementIcon = UISupport.createImageIcon("/element.png");
    private ImageIcon attributeIcon = UISupport.createImageIcon("/attribute.png");

    public MetaModelNodeRenderer(boolean source) {
        this.source = source;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        JLabel component = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // This is the default text for non-MetaModel user objects; value must be a
        // DefaultMutableTreeNode because of the cast below.
        String label = value.toString();

        Color color = RefactorColors.OK;
        ImageIcon icon = null;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        Object userObject = node.getUserObject();
        if (userObject instanceof MetaModel) {
            MetaModel metaNodeModel = (MetaModel) userObject;

            QName qName = metaNodeModel.getQName();
            // A node without a QName is shown as "*"; with namespaces turned on, the label becomes
            // localName@namespaceURI.
            label = qName == null ? "*" : qName.getLocalPart();
            if (showNamespaces && qName != null && qName.getNamespaceURI() != null) {
                label += "@" + qName.getNamespaceURI();
            }

            // On the destination side, a node with no source that has a value for new elements
            // shows that value, as in name="value".
            if (!source && metaNodeModel.getSource() == null && metaNodeModel.getValueForNewElements() != null) {
                label += "=\"" + metaNodeModel.getValueForNewElements() + "\"";
            }

            if (metaNodeModel.isAttribute()) {
                icon = attributeIcon;
            } else if (metaNodeModel.isElement()) {
                icon = elementIcon;
            }

            // Only the first matching case sets the color. A source node marked discard-values
            // gets that color even if its destination is incomplete, and the " (not in schema)"
            // suffix is added only when no earlier case matched.
            if (source && metaNodeModel.isDiscardValues()) {
                color = RefactorColors.DISCARD_VALUES;
            } else if (source && !metaNodeModel.isDestinationComplete()) {
                color = RefactorColors.NO_DESTINATION;
            } else if (metaNodeModel.isAny() && !metaNodeModel.isStandardNode()) {
                color = RefactorColors.DYNAMIC_METAMODEL;
                label += " (not in schema)";
            } else if (!source && !metaNodeModel.isSourceComplete()) {
                color = RefactorColors.NO_SOURCE;
            }
        }

        component.setText(label);
        component.setForeground(color);
        component.setIcon(icon);
        return component;
    }

    public void setShowNamespaces(boolean showNamespaces) {
        this.showNamespaces = showNamespaces;
    }
}
