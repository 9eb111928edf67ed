/*
 * Adapts a NodePairTree holding MetaModel user objects to the generic tree drag-and-drop support.
 * It translates between visible row numbers and MetaModel items by asking the tree, and it
 * produces a rendered cell for a dragged item. The tree given to the constructor is cast back to
 * NodePairTree on each call.
 */
package com.eviware.soapui.impl.wsdl.refactoring.dnd;

import com.eviware.soapui.impl.wsdl.refactoring.MetaModel;
import com.eviware.soapui.impl.wsdl.refactoring.panels.NodePairTree;
import com.eviware.soapui.support.dnd.JTreeDragAndDropable;
import com.eviware.soapui.support.dnd.SoapUIDragAndDropable;

import java.awt.Component;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class MetaModelDragAndDropable extends JTreeDragAndDropable<MetaModel> implements SoapUIDragAndDropable<MetaModel> {
    public MetaModelDragAndDropable(NodePairTree nodePairTree) {
        super(nodePairTree);
    }

    /**
     * Returns null when the row has no path, because NodePairTree.getModelForRow does.
     */
    public MetaModel getModelItemAtRow(int row) {
        NodePairTree tree = (NodePairTree) getTree();
        return (MetaModel) tree.getModelForRow(row);
    }

    public int getRowForModelItem(MetaModel modelItem) {
        if (modelItem == null) {
            return -1;
        }
        NodePairTree tree = (NodePairTree) getTree();
        return tree.getRowForModel(modelItem);
    }

    /**
     * Renders the item's visible row as selected and focused, using the tree's own cell renderer
     * and the row's current expansion state.
     */
    public Component getRenderer(MetaModel param) {
        NodePairTree tree = (NodePairTree) getTree();
        int row = tree.getRowForModel(param);
        TreePath path = tree.getPathForRow(row);
        TreeNode node = (TreeNode) path.getLastPathComponent();
        return getTree().getCellRenderer().getTreeCellRendererComponent(getTree(),
                node, true, getTree().isExpanded(row), node.isLeaf(),
                row, true);
    }

    public void toggleExpansion(MetaModel metaModel) {
    }
}
