/*
 * Shows a model item's XPaths as a tree on the left, and for the selected XPath its read-only old
 * path and an editable new path on the right. setData must be called before use, since it builds
 * every component and wires the listeners. Selecting a node first stores the previous selection's
 * new path and then loads the new one. Edits are also written back whenever the text switches
 * between empty and non-empty, so the tree can recolour. Toggling the filter box rebuilds the
 * model and uses nodesByData to reselect the same data object.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.xpaths;

import com.eviware.soapui.impl.wsdl.refactoring.XPathModelItemData;
import com.eviware.soapui.impl.wsdl.refactoring.XPathRefactoringData;
import com.eviware.soapui.support.swing.TreePathUtils;
import com.eviware.soapui.support.swing.TreeUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class RefactorXPathsPanel extends JSplitPane {
    JTree tree;
    /**
     * Document length seen at the previous edit event, used to detect when the new path area
     * becomes empty or stops being empty.
     */
    int lastTextLength;

    private XPathModelItemData modelItemData;
    private boolean filterUnchanged = false;
    private JCheckBox filterUnchangedBox;
    private JTextArea oldPathArea;
    private JTextArea newPathArea;
    /**
     * XPath whose new path is shown in newPathArea; null when nothing or a model item node is
     * selected, which makes store do nothing.
     */
    private XPathRefactoringData selectedRefactoringData;
    /**
     * Maps each node's user object to its node; cleared and refilled by every buildTreeModel, so
     * lookups after a rebuild find the new nodes. Lookup relies on the data objects' equals and
     * hashCode.
     */
    private HashMap<Object, DefaultMutableTreeNode> nodesByData = new HashMap<>();

    public RefactorXPathsPanel() {
        super(JSplitPane.HORIZONTAL_SPLIT);
    }

    public void setData(XPathModelItemData modelItemData) {
        this.modelItemData = modelItemData;

        // left panel is tree of items and xpaths
        JPanel treePanel = new JPanel(new BorderLayout());
        DefaultTreeModel model = buildTreeModel();
        tree = new JTree(model);
        tree.setCellRenderer(new XPathTreeRenderer());
        TreePath path = new TreePath(model.getRoot());
        // Expands from the root so every item and XPath is visible at once.
        TreeUtils.expandAll(tree, path, true);
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent event) {
                treeSelected(event);
            }
        });
        treePanel.add(new JScrollPane(tree), BorderLayout.CENTER);

        filterUnchangedBox = new JCheckBox("Filter unchanged paths", filterUnchanged);
        JPanel panel = new JPanel(new FlowLayout());
        panel.add(filterUnchangedBox);
        treePanel.add(panel, BorderLayout.SOUTH);
        this.setLeftComponent(treePanel);

        // right panel is split in two: old and new xpath

        JSplitPane rightPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        JPanel oldPathPanel = new JPanel(new BorderLayout());
        oldPathPanel.add(new JLabel("Old XPath", SwingConstants.CENTER), BorderLayout.NORTH);
        oldPathArea = new JTextArea();
        // Only the new path area is edited and stored.
        oldPathArea.setEditable(false);
        oldPathPanel.add(new JScrollPane(oldPathArea), BorderLayout.CENTER);
        rightPanel.setTopComponent(oldPathPanel);
        JPanel newPathPanel = new JPanel(new BorderLayout());
        newPathPanel.add(new JLabel("New XPath", SwingConstants.CENTER), BorderLayout.NORTH);
        newPathArea = new JTextArea();
        newPathPanel.add(new JScrollPane(newPathArea), BorderLayout.CENTER);
        rightPanel.setBottomComponent(newPathPanel);
        // All three callbacks apply one rule: store and repaint only when the length crosses
        // between zero and non-zero. Typing "a" into an empty area (0 to 1) stores and repaints,
        // but typing "b" after it (1 to 2) does not. Such edits are stored on the next selection
        // change instead.
        newPathArea.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent event) {
                int len = event.getDocument().getLength();
                if ((len == 0) != (lastTextLength == 0)) {
                    store();
                    tree.repaint();
                }
                lastTextLength = len;
            }

            @Override
            public void insertUpdate(DocumentEvent event) {
                int len = event.getDocument().getLength();
                if ((len == 0) != (lastTextLength == 0)) {
                    store();
                    tree.repaint();
                }
                lastTextLength = len;
            }

            @Override
            public void removeUpdate(DocumentEvent event) {
                int len = event.getDocument().getLength();
                if ((len == 0) != (lastTextLength == 0)) {
                    store();
                    tree.repaint();
                }
                lastTextLength = len;
            }
        });
        // Divider positions are pixel offsets: 100 for the old path pane's height, and 250 below
        // for the tree's width.
        rightPanel.setDividerLocation(100);
        this.setRightComponent(rightPanel);
        this.setDividerLocation(250);

        filterUnchangedBox.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                boolean newValue = filterUnchangedBox.isSelected();
                // A checkbox's ChangeListener also fires on rollover and press, so the model is
                // rebuilt only when the selected state differs from the stored flag.
                if (filterUnchanged != newValue) {
                    filterUnchanged = newValue;
                    // The selected user object is captured before the model is replaced, because
                    // the old nodes are discarded.
                    TreePath treePath = tree.getSelectionPath();
                    Object selectedObject = null;
                    if (treePath != null) {
                        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
                        selectedObject = selectedNode.getUserObject();
                    }

                    DefaultTreeModel model = buildTreeModel();
                    tree.setModel(model);
                    TreePath treePath2 = new TreePath(model.getRoot());
                    TreeUtils.expandAll(tree, treePath2, true);
                    if (selectedObject != null) {
                        DefaultMutableTreeNode node = nodesByData.get(selectedObject);
                        if (node != null) {
                            TreePath newPath = TreePathUtils.getPath(node);
                            // Selecting the node fires treeSelected, which refills both text
                            // areas.
                            tree.setSelectionPath(newPath);
                        } else {
                            // The selected data was filtered out. Clearing the field first means
                            // the document events from setText find nothing to store.
                            selectedRefactoringData = null;
                            oldPathArea.setText(null);
                            newPathArea.setText(null);
                        }
                    }
                }
            }
        });

    }

    /**
     * Copies the new path area's text into the selected XPath, or does nothing when no XPath is
     * selected.
     */
    public void store() {
        if (selectedRefactoringData != null) {
            selectedRefactoringData.setNewPath(newPathArea.getText());
        }
    }

    protected void treeSelected(TreeSelectionEvent event) {
        // Must run before selectedRefactoringData is replaced, or the previous XPath's unsaved
        // edits would be lost.
        store();
        String oldPath = "";
        String newPath = "";
        TreePath path = event.getPath();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        Object data = node.getUserObject();
        if (data instanceof XPathRefactoringData) {
            selectedRefactoringData = (XPathRefactoringData) data;
            oldPath = selectedRefactoringData.getOldPath();
            newPath = selectedRefactoringData.getNewPath();
        } else {
            // Model item nodes leave both areas cleared through the empty defaults.
            selectedRefactoringData = null;
        }
        oldPathArea.setText(oldPath);
        // setText fires the document listener, which may store this same text back into the newly
        // selected XPath; lastTextLength ends up matching the loaded text.
        newPathArea.setText(newPath);
    }

    /**
     * Builds a fresh model rooted at modelItemData: first its own XPaths, then each child item
     * with its subtree from addChildNodes. Every node is recorded in nodesByData.
     */
    private DefaultTreeModel buildTreeModel() {
        this.nodesByData.clear();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(modelItemData);
        this.nodesByData.put(modelItemData, root);
        List<XPathRefactoringData> xpathList = modelItemData.getXpathData();
        for (XPathRefactoringData xpathData : xpathList) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(xpathData);
            root.add(node);
            this.nodesByData.put(xpathData, node);
        }
        List<XPathModelItemData> children = modelItemData.getChildren();
        for (XPathModelItemData item : children) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);
            root.add(node);
            this.nodesByData.put(item, node);
            addChildNodes(item, node);
        }
        return new DefaultTreeModel(root);
    }

    /**
     * Recursively adds the item's XPaths and then its child items. When filterUnchanged is set,
     * unchanged entries are skipped, and a skipped item drops its whole subtree.
     */
    private void addChildNodes(XPathModelItemData modelItemData, DefaultMutableTreeNode node) {
        List<XPathRefactoringData> xpathList = modelItemData.getXpathData();
        for (XPathRefactoringData xpathData : xpathList) {
            if (filterUnchanged) {
                if (xpathData.isSameAsBefore()) {
                    continue;
                }
            }
            DefaultMutableTreeNode pathNode = new DefaultMutableTreeNode(xpathData);
            node.add(pathNode);
            this.nodesByData.put(xpathData, pathNode);
        }
        List<XPathModelItemData> children = modelItemData.getChildren();
        for (XPathModelItemData item : children) {
            if (filterUnchanged) {
                if (item.isSameAsBefore()) {
                    continue;
                }
            }
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(item);
            node.add(child);
            this.nodesByData.put(item, child);
            addChildNodes(item, child);
        }
    }

}
