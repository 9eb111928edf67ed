/*
 * Shows a MetaModel hierarchy in a NodePairPanel and rebuilds the whole tree model from the
 * MetaModel whenever the model, or the filter for copy-only transformations, changes. Each rebuild
 * also refills a map from MetaModel to tree node, which select and the filter setter use to turn a
 * model back into a tree path. Every rebuild expands all nodes, and a right-click popup offers to
 * expand or collapse the subtree under the cursor. NodePairTree draws the link lines through a
 * MetaModelAdapter.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.messages;

import com.eviware.soapui.impl.wsdl.refactoring.MetaModel;
import com.eviware.soapui.impl.wsdl.refactoring.panels.NodePairPanel;
import com.eviware.soapui.impl.wsdl.refactoring.panels.NodePairTree;
import com.eviware.soapui.impl.wsdl.refactoring.panels.PairAdapter;
import com.eviware.soapui.support.swing.TreePathUtils;
import com.eviware.soapui.support.swing.TreeUtils;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class MetaModelPanel extends NodePairPanel<MetaModel, MetaModel> {
    private MetaModel metaModel;
    /**
     * Refilled by each buildTreeModel call. It holds the root model and only those children that
     * passed the filter, keyed by MetaModel.
     */
    private HashMap<MetaModel, TreeNode> nodes = new HashMap<MetaModel, TreeNode>();
    private MetaModelNodeRenderer renderer;
    private boolean filterDefaultTransformation = false;

    MetaModelPanel(String title, MetaModel metaModel, boolean source) {
        super(title);

        this.metaModel = metaModel;
        DefaultTreeModel dtm = buildTreeModel(metaModel);
        PairAdapter<MetaModel, MetaModel> mta = new MetaModelAdapter();
        NodePairTree<MetaModel, MetaModel> nodePairTree = new NodePairTree<MetaModel, MetaModel>(dtm, source, mta);
        nodePairTree.addMouseListener(new MetaModelTreeListener());
        setTree(dtm, nodePairTree);

        renderer = new MetaModelNodeRenderer(source);
        nodePairTree.setCellRenderer(renderer);

        // Expands from the root so every node starts in a visible row, which NodePairTree needs in
        // order to find rows for drawing lines.
        TreePath path = new TreePath(dtm.getRoot());
        TreeUtils.expandAll(getTree(), path, true);
    }

    /**
     * @param filterDefaultTransformation true if you don't want to show nodes where there is only a copy-transformation
     */
    public void setFilterDefaultTransformation(boolean filterDefaultTransformation) {
        // An unchanged value returns early and avoids a needless rebuild.
        if (this.filterDefaultTransformation == filterDefaultTransformation) return;
        this.filterDefaultTransformation = filterDefaultTransformation;
        // The selected model is read before refreshTree, which replaces every tree node.
        // Afterwards its new node is looked up in the refilled map and reselected when a path is
        // found.
        MetaModel selectedMetaModel = null;
        TreePath treePath = getTree().getSelectionPath();
        if (treePath != null) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
            selectedMetaModel = (MetaModel) selectedNode.getUserObject();
        }
        refreshTree();
        if (selectedMetaModel != null) {
            TreeNode treeNode = nodes.get(selectedMetaModel);
            TreePath selectionPath = TreePathUtils.getPath(treeNode);
            if (selectionPath != null) getTree().setSelectionPath(selectionPath);
        }
    }

    public boolean isFilterDefaultTransformation() {
        return filterDefaultTransformation;
    }

    private class MetaModelTreeListener extends MouseAdapter {
        /**
         * The popup check runs on click, press and release because platforms differ in which mouse
         * event reports the popup trigger.
         */
        public void mouseClicked(MouseEvent mouseEvent) {
            if (mouseEvent.isPopupTrigger())
                showPopupMenu(mouseEvent);
        }

        public void mousePressed(MouseEvent mouseEvent) {
            if (mouseEvent.isPopupTrigger())
                showPopupMenu(mouseEvent);
        }

        public void mouseReleased(MouseEvent mouseEvent) {
            if (mouseEvent.isPopupTrigger())
                showPopupMenu(mouseEvent);
        }

        private void showPopupMenu(MouseEvent mouseEvent) {
            final TreePath path = getTree().getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
            // A click outside any row shows no menu.
            if (path == null)
                return;

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

            AbstractAction expandAllAction = new AbstractAction("Expand All") {
                public void actionPerformed(ActionEvent actionEvent) {
                    TreeUtils.expandAll(getTree(), path, true);
                }
            };

            // A leaf has nothing to expand or collapse, so both actions are disabled for it.
            expandAllAction.setEnabled(!node.isLeaf());

            AbstractAction collapseAllAction = new AbstractAction("Collapse All") {
                public void actionPerformed(ActionEvent actionEvent) {
                    TreeUtils.expandAll(getTree(), path, false);
                }
            };

            collapseAllAction.setEnabled(!node.isLeaf());

            JPopupMenu popup = new JPopupMenu("popup");
            popup.add(expandAllAction);
            popup.add(collapseAllAction);

            // The clicked row is selected first, so the menu's target shows as the selection.
            getTree().setSelectionPath(path);
            popup.show(getTree(), mouseEvent.getX(), mouseEvent.getY());
        }

    }

    public void setMetaModel(MetaModel metaModel) {
        this.metaModel = metaModel;
        refreshTree();
    }

    /**
     * Setting a new model on the JTree drops the previous expansion state, so everything is
     * expanded again afterwards.
     */
    private void refreshTree() {
        DefaultTreeModel dtm = buildTreeModel(metaModel);
        setTreeModel(dtm);
        TreePath path = new TreePath(dtm.getRoot());
        TreeUtils.expandAll(getTree(), path, true);
    }

    /**
     * A null model clears the selection.
     */
    public void select(MetaModel model) {
        if (model != null) {
            TreeNode treeNode = nodes.get(model);
            selectPath(TreePathUtils.getPath(treeNode));
        } else {
            selectPath(null);
        }
    }

    private DefaultTreeModel buildTreeModel(MetaModel metaModel) {
        // The map is cleared first so select cannot return nodes from an earlier model.
        nodes.clear();

        DefaultMutableTreeNode root = new DefaultMutableTreeNode(metaModel);
        addNodes(metaModel, root);

        return new DefaultTreeModel(root);
    }

    private void addNodes(MetaModel metaModel, DefaultMutableTreeNode node) {
        // A null model leaves only an empty root and nothing in the map.
        if (metaModel == null)
            return;

        nodes.put(metaModel, node);

        for (MetaModel childModel : metaModel.getChildren()) {
            // A child is skipped, together with all of its descendants, when it is invisible, is a
            // standard node, or is a copy transformation while the filter is on.
            if (childModel.isVisible() && !childModel.isStandardNode() && !(filterDefaultTransformation && childModel.isCopyTransformation())) {
                DefaultMutableTreeNode child = new DefaultMutableTreeNode(childModel);
                node.add(child);
                addNodes(childModel, child);
            }
        }
    }

    public void setShowNamespaces(boolean showNamespaces) {
        renderer.setShowNamespaces(showNamespaces);
        // updateUI reinstalls the tree's UI delegate, so rows are measured and painted again with
        // or without the namespace text.
        getTree().updateUI();
    }
}
