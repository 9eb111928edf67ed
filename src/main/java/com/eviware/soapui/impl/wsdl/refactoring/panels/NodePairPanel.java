/*
 * Wraps a NodePairTree in a titled, scrollable panel and links two such panels so the mapping
 * lines drawn between their trees stay in step. Subclasses must call setTree first, because every
 * other method goes through the tree or model fields that it sets.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class NodePairPanel<SRC, DEST> extends JPanel {
    private NodePairTree<SRC, DEST> tree;
    private DefaultTreeModel treeModel;

    public NodePairPanel(String label) {
        super(new BorderLayout());
        add(new JLabel(label, JLabel.CENTER), BorderLayout.NORTH);
    }

    protected void setTree(DefaultTreeModel treeModel, NodePairTree<SRC, DEST> tree) {
        this.treeModel = treeModel;
        this.tree = tree;
        tree.setExpandsSelectedPaths(true);
        JScrollPane jScrollPane = new JScrollPane(this.tree);
        add(jScrollPane, BorderLayout.CENTER);
        // Scrolling either viewport moves rows relative to the other tree, so both trees are
        // repainted to redraw the connecting lines.
        jScrollPane.getViewport().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                NodePairPanel.this.tree.repaint();
                if (NodePairPanel.this.tree.otherTree != null)
                    NodePairPanel.this.tree.otherTree.repaint();
            }
        });

    }

    protected void setTreeModel(DefaultTreeModel treeModel) {
        this.treeModel = treeModel;
        tree.setModel(treeModel);
    }

    /**
     * Links only this tree to the other one; each panel needs its own call for lines to be drawn
     * from both sides.
     */
    public void setOther(NodePairPanel<DEST, SRC> other) {
        tree.otherTree = other.getTree();
    }

    public boolean isSource() {
        return tree.isSource();
    }

    public NodePairTree<SRC, DEST> getTree() {
        return tree;
    }

    public void updateNode(DefaultMutableTreeNode treeNode) {
        treeModel.nodeChanged(treeNode);
    }

    public void selectPath(TreePath path) {
        tree.setSelectionPath(path);
        // A null path clears the selection and skips scrolling.
        if (path != null) {
            tree.scrollPathToVisible(path);
        }
    }
}
