/*
 * Builds and edits a tree of table nodes that mirrors a ConditionalMatchingTreeModel. The
 * constructor binds the root node to the model's root, then walks the model depth first and wraps
 * each model node in a ChildNode under its parent. addRow and addChildRow first insert a default
 * model node into the data model, then add the matching tree node and fire a child-added event so
 * the view refreshes. Both structures must be updated together or the rows and the data would
 * drift apart.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingTreeModel;
import com.eviware.soapui.model.conditionalMatching.Operator;

import java.util.List;
import java.util.Objects;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * Model consisting of nodes and columns. Allows node creation, deletion etc. for modifying
 * view ({@link ConditionalMatchingTreeTable}).
 */

public class ConditionalMatchingTreeTableModel extends DefaultTreeTableModel implements TreeTableModel {

    /**
     * Indexed by column, so the order must match ColumnLayout's indices and the value slots built
     * by Node. Each column's class selects the renderer and editor that
     * ConditionalMatchingTreeTable registers for it.
     */
    private static final Class<?>[] COLUMN_CLASSES =
            new Class<?>[]{String.class, Node.class, Operator.class, ConditionalMatchingNodeModel.class, Boolean.class};
    private static final String NEW_PARAMETER_DEFAULT_NAME = "<New parameter>";
    private RootNode rootNode;
    private ConditionalMatchingTreeModel model;

    public ConditionalMatchingTreeTableModel(RootNode rootNode, List<String> headings,
                                             ConditionalMatchingTreeModel model) {
        super(rootNode, headings);
        this.rootNode = rootNode;
        this.rootNode.setDataModel(model.getRoot());
        this.model = model;
        addChildren(rootNode, model.getRoot().getChildren());
    }

    private void addChildren(Node node, List<ConditionalMatchingNodeModel> children) {
        // A null child list marks a model leaf and ends the recursion for that branch.
        if (Objects.isNull(children)) {
            return;
        }
        for (var child : children) {
            addChildren(createAndAddChildNode(node, child), child.getChildren());
        }
    }

    private ChildNode createAndAddChildNode(Node node, ConditionalMatchingNodeModel child) {
        var childNode = new ChildNode(child);
        node.add(childNode);
        return childNode;
    }

    public void addRow() {
        var newNode = buildDefaultNode();
        model.getRoot().add(newNode);
        // Java evaluates the arguments left to right, so getChildCount is read before the new node
        // is added. With 3 existing rows it yields 3, which is the new child's index.
        modelSupport.fireChildAdded(new TreePath(getPathToRoot(rootNode)), rootNode.getChildCount(), createAndAddChildNode(rootNode, newNode));
    }

    public void addChildRow(Node parent) {
        var newNode = buildDefaultNode();
        parent.getDataModel().add(newNode);
        var childNode = createAndAddChildNode(parent, newNode);
        modelSupport.fireChildAdded(new TreePath(getPathToRoot(parent)), parent.getChildCount() - 1, childNode);
    }

    private ConditionalMatchingNodeModel buildDefaultNode() {
        return new ConditionalMatchingNodeModel(NEW_PARAMETER_DEFAULT_NAME, Operator.EQUALS, null, false);
    }

    public void removeRow(Node node) {
        removeNodeFromParent(node);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return COLUMN_CLASSES[column];
    }

    @Override
    public boolean isCellEditable(Object node, int column) {
        return true;
    }
}
