/*
 * Adapts an AssertionTestStep's assertion entries into a read-only SwingX tree-table model with
 * four columns: a root node wraps the step, and each entry becomes an AssertionEntryTreeNode that
 * builds child nodes recursively for group entries. Listeners on the step, on each entry, on group
 * assertions and on the test suite keep the tree current: added and removed entries are located by
 * a depth-first search and turned into tree events, and any test step move rebuilds the whole
 * tree. release() must be called when the model is dropped so that every one of these listeners is
 * detached.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions.support;

import com.eviware.soapui.impl.wsdl.teststeps.AssertionEntryListener;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.GroupAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntryMarker;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestStep;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableModel;

public class AssertionTestStepTreeModel extends AbstractTreeTableModel {

    /**
     * Not final because testStepMoved replaces it with a freshly built node.
     */
    private AssertionTestStepTreeNode rootNode;

    private AssertionTestStep testStep;

    private String[] columnNames = new String[]{"Assertion", "Source", "Property", "Message"};

    public static final Class<?> hierarchicalColumnClass = TreeTableModel.class;

    /**
     * Shared instance registered on the test step and on every group assertion, separate from the
     * per-node listeners each AssertionEntryTreeNode creates.
     */
    InternalAssertionEntryListener entryListener = new InternalAssertionEntryListener();

    private InternalTestSuiteListener testSuiteListener = new InternalTestSuiteListener();

    public AssertionTestStepTreeModel(AssertionTestStep testStep) {
        rootNode = new AssertionTestStepTreeNode(testStep);

        this.setRoot(rootNode);

        this.testStep = testStep;
        // Both registrations here are undone only by release().
        this.testStep.addAssertionTestStepListener(entryListener);
        this.testStep.getTestCase().getTestSuite().addTestSuiteListener(testSuiteListener);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Column 0 reports TreeTableModel.class so it can be told apart as the tree column; every
        // other column reports the node class even though getValueAt returns strings or a status
        // there.
        if (column == 0) {
            return hierarchicalColumnClass;
        } else {
            return AssertionEntryTreeNode.class;
        }
    }

    public void setRoot(TreeNode root) {
        // The root field is inherited from AbstractTreeTableModel; fireNewRoot makes listeners
        // discard everything they know about the old tree.
        this.root = root;
        modelSupport.fireNewRoot();
    }

    /**
     * Fires a structure change for the subtree starting at the given node, which must already be
     * attached so its path reaches the root.
     */
    public void nodeStructureChanged(DefaultMutableTreeNode node) {
        modelSupport.fireTreeStructureChanged(new TreePath(node.getPath()));
    }

    /**
     * These three methods simply delegate to TreeNode, so every object in the tree must be a
     * TreeNode.
     */
    public Object getChild(Object parent, int index) {
        return ((TreeNode) parent).getChildAt(index);
    }

    public int getChildCount(Object parent) {
        return ((TreeNode) parent).getChildCount();
    }

    public int getIndexOfChild(Object parent, Object child) {
        return ((TreeNode) parent).getIndex((TreeNode) child);
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Object getValueAt(Object node, int column) {
        // The root row carries no values, so every column is null for it.
        if ((rootNode.equals(node))) {
            return null;
        } else {
            AssertionEntryTreeNode aNode = (AssertionEntryTreeNode) node;
            AssertionEntry assertionEntry = aNode.getAssertionEntry();

            switch (column) {
                case 0:
                    return assertionEntry.getAssertionName();
                case 1:
                    return assertionEntry.getSourceName();
                case 2:
                    // The placeholder text for an unselected property is shown as an empty cell.
                    if ("<Select Property>".equals(assertionEntry.getPropertyName())) {
                        return "";
                    } else {
                        return assertionEntry.getPropertyName();
                    }
                case 3:
                    // A disabled source step overrides any status in the message column.
                    if (assertionEntry.getSource() instanceof TestStep && ((TestStep) assertionEntry.getSource()).isDisabled()) {
                        return "Source Disabled";
                    } else {
                        // UNKNOWN is returned as the enum value itself rather than as a string,
                        // with no counts or errors.
                        if (assertionEntry.getStatus() == Assertable.AssertionStatus.UNKNOWN) {
                            return assertionEntry.getStatus();
                        }

                        // Groups summarise their children, for example a status followed by " - 2
                        // failed, 3 valid.".
                        if (assertionEntry.isGroup()) {
                            return assertionEntry.getStatus()
                                    + " - "
                                    + ((GroupAssertion) assertionEntry.getAssertion())
                                    .getNumberOfFailedAssertions()
                                    + " failed, "
                                    + ((GroupAssertion) assertionEntry.getAssertion())
                                    .getNumberOfPassedAssertions() + " valid.";
                        } else {
                            // Non-group entries show the status and, when errors exist, " - "
                            // followed by each error message ending in a newline, so two errors
                            // give "<status> - first\nsecond\n".
                            StringBuffer buf = new StringBuffer(assertionEntry.getStatus() + "");

                            com.eviware.soapui.model.testsuite.AssertionError[] errors = assertionEntry.getAssertion().getErrors();
                            if (errors != null) {
                                buf.append(" - ");
                                for (com.eviware.soapui.model.testsuite.AssertionError e : errors) {
                                    buf.append(e.getMessage() + "\n");
                                }
                            }

                            return buf.toString();
                        }
                    }

            }
        }

        // Reached only for column indexes outside 0 to 3.
        return null;
    }

    @Override
    public boolean isCellEditable(Object node, int column) {
        return false;
    }

    /**
     * The node passed as sibling is appended as the last child of parent before any event is
     * fired, so getIndex below finds it.
     */
    public void insertAssertionEntryNode(DefaultMutableTreeNode sibling, DefaultMutableTreeNode parent) {
        parent.add(sibling);

        // When the root has just gained its first child, a full structure change is fired instead
        // of an insertion event.
        if (parent.equals(rootNode) && rootNode.getChildCount() == 1) {
            this.nodeStructureChanged(rootNode);
        } else {
            modelSupport.fireChildrenAdded(new TreePath(parent.getPath()), new int[]{parent.getIndex(sibling)},
                    new Object[]{sibling});
        }
    }

    public void removeAssertionEntryNode(DefaultMutableTreeNode sibling, DefaultMutableTreeNode parent) {
        // The index is captured before removal because getIndex returns -1 once the node is no
        // longer a child.
        int[] index = new int[]{parent.getIndex(sibling)};

        parent.remove(sibling);

        // Releasing the removed node detaches its listeners and, recursively, those of its whole
        // subtree.
        if (sibling instanceof AssertionEntryTreeNode) {
            ((AssertionEntryTreeNode) sibling).release();
        }

        modelSupport.fireChildrenRemoved(new TreePath(parent.getPath()), index, new Object[]{sibling});
    }

    public void updateAssertionTestStepNode() {
        nodeStructureChanged(rootNode);
    }

    /**
     * Builds one AssertionEntryTreeNode per top-level entry of the step; each of those builds its
     * own subtree in its constructor.
     */
    public class AssertionTestStepTreeNode extends DefaultMutableTreeNode {

        public AssertionTestStepTreeNode(AssertionTestStep testStep) {
            super(testStep, true);

            List<AssertionEntry> assertionEntryList = testStep.getAssertionEntryList();

            Iterator<AssertionEntry> iterator = assertionEntryList.iterator();
            while (iterator.hasNext()) {
                AssertionEntry entry = iterator.next();
                this.add(new AssertionEntryTreeNode(entry));
            }
        }
    }

    public class AssertionEntryTreeNode extends DefaultMutableTreeNode {

        private String name;

        private String stepName;

        private String propertyName;

        private String status;

        /**
         * Set from whether the entry is a group, not from the child count, so an empty group still
         * reports itself as a non-leaf.
         */
        private boolean leaf;

        /**
         * Per-node listener whose events go to the same model methods as the shared listener.
         */
        private InternalAssertionEntryListener entryListener;

        private AssertionEntry assertionEntry;

        public AssertionEntryTreeNode(AssertionEntry assertionEntry) {
            super(assertionEntry);

            this.entryListener = new InternalAssertionEntryListener();

            this.assertionEntry = assertionEntry;

            // Children are built before the listener is registered, so each child node holds its
            // own registrations.
            createChildNodes(this.assertionEntry);

            this.assertionEntry.addAssertionEntryListener(entryListener);

            // Group assertions also report child additions and removals to the shared model
            // listener.
            if (assertionEntry.isGroup()) {
                ((GroupAssertion) assertionEntry.getAssertion()).addAssertionEntryListener(AssertionTestStepTreeModel.this.entryListener);
            }
        }

        /**
         * Name, step name, property name and status are copied once here and are not refreshed
         * when the entry later changes.
         */
        public void createChildNodes(AssertionEntry assertionEntry) {

            if (assertionEntry.isGroup()) {
                this.leaf = false;
                this.setAllowsChildren(true);
                this.name = assertionEntry.getAssertionName();

                // Each child becomes a node of its own, which recurses again for nested groups.
                if (assertionEntry.getChildCount() > 0) {
                    List<AssertionEntry> assertionEntryChildren = assertionEntry.getChildList();
                    Iterator<AssertionEntry> iterator = assertionEntryChildren.iterator();
                    while (iterator.hasNext()) {
                        AssertionEntry entry = iterator.next();
                        AssertionEntryTreeNode node = new AssertionEntryTreeNode(entry);
                        this.add(node);
                    }
                }

                this.status = assertionEntry.getStatus().toString();
            } else {
                this.setAllowsChildren(false);
                this.leaf = true;
                this.name = assertionEntry.getAssertionName();
                this.stepName = assertionEntry.getSourceName();
                this.propertyName = assertionEntry.getPropertyName();
                this.status = assertionEntry.getStatus().toString();
            }
        }

        public String getName() {
            return this.name;
        }

        public String getStepName() {
            return this.stepName;
        }

        public String getPropertyName() {
            return this.propertyName;
        }

        public String getStatus() {
            return this.status;
        }

        @Override
        public boolean isLeaf() {
            return this.leaf;
        }

        public AssertionEntry getAssertionEntry() {
            return (AssertionEntry) this.getUserObject();
        }

        /**
         * Undoes both registrations made in the constructor, then releases each child, which
         * recurses through the subtree.
         */
        public void release() {
            assertionEntry.removeAssertionEntryListener(entryListener);
            if (assertionEntry.isGroup()) {
                ((GroupAssertion) assertionEntry.getAssertion()).removeAssertionEntryListener(AssertionTestStepTreeModel.this.entryListener);
            }
            releaseChildNodes(this);
        }
    }

    private class InternalAssertionEntryListener implements AssertionEntryListener {

        @Override
        public void assertionEntryAdded(AssertionEntry assertionEntry, AssertionEntryMarker parentAssertionEntry) {
            // Entries whose parent marker is itself an AssertionEntry go under that entry's node;
            // any other parent places them directly under the root.
            if (parentAssertionEntry instanceof AssertionEntry) {
                AssertionEntryTreeNode node = new AssertionEntryTreeNode(assertionEntry);
                insertAssertionEntryNode(node, getAssertionEntryNodeByEntry((AssertionEntry) parentAssertionEntry));
            } else {
                AssertionEntryTreeNode node = new AssertionEntryTreeNode(assertionEntry);
                insertAssertionEntryNode(node, (AssertionTestStepTreeNode) getRoot());
            }
        }

        @Override
        public void assertionEntryChanged(AssertionEntry assertionEntry) {
            AssertionEntryTreeNode node = getAssertionEntryNodeByEntry(assertionEntry);
            nodeStructureChanged(node);
        }

        @Override
        public void assertionEntryRemoved(AssertionEntry assertionEntry, AssertionEntryMarker parentAssertionEntry) {
            AssertionEntryTreeNode node = getAssertionEntryNodeByEntry(assertionEntry);

            // Removal is ignored when no node matches the entry.
            if (node != null) {
                if (parentAssertionEntry instanceof AssertionEntry) {
                    AssertionEntryTreeNode parentNode = getAssertionEntryNodeByEntry((AssertionEntry) parentAssertionEntry);
                    removeAssertionEntryNode(node, parentNode);
                } else {
                    removeAssertionEntryNode(node, (AssertionTestStepTreeNode) getRoot());
                }
            }
        }
    }

    /**
     * Depth-first search from the root's children; an entry matches by equals and the first match
     * wins, checking a group node before its children. With children A and group G holding B, a
     * search for B tests A, then G, then recurses into G and returns B; null means no node
     * matches.
     */
    public AssertionEntryTreeNode getAssertionEntryNodeByEntry(AssertionEntry assertionEntry) {

        AssertionEntryTreeNode node = null;

        for (int i = 0; i < this.rootNode.getChildCount(); i++) {
            AssertionEntryTreeNode entryNode = (AssertionEntryTreeNode) this.rootNode.getChildAt(i);

            if (entryNode.isLeaf()) {
                if (entryNode.getAssertionEntry().equals(assertionEntry)) {
                    return entryNode;
                }
            } else {
                if (entryNode.getAssertionEntry().equals(assertionEntry)) {
                    return entryNode;
                } else if ((node = findAssertionEntryNodeInNode(assertionEntry, entryNode)) != null) {
                    return node;
                }
            }
        }

        return node;
    }

    /**
     * Same search as getAssertionEntryNodeByEntry, applied to any subtree.
     */
    private AssertionEntryTreeNode findAssertionEntryNodeInNode(AssertionEntry assertionEntry,
                                                                DefaultMutableTreeNode iterationRootNode) {
        AssertionEntryTreeNode node = null;
        for (int i = 0; i < iterationRootNode.getChildCount(); i++) {
            AssertionEntryTreeNode entryNode = (AssertionEntryTreeNode) iterationRootNode.getChildAt(i);

            if (entryNode.isLeaf()) {
                if (entryNode.getAssertionEntry().equals(assertionEntry)) {
                    return entryNode;
                }
            } else {
                if (entryNode.getAssertionEntry().equals(assertionEntry)) {
                    return entryNode;
                } else if ((node = findAssertionEntryNodeInNode(assertionEntry, entryNode)) != null) {
                    return node;
                }
            }
        }

        return node;
    }

    /**
     * Detaches the model-level listeners and, through AssertionEntryTreeNode.release(), the
     * per-node listeners.
     */
    public void release() {
        testStep.removeAssertionTestStepListener(entryListener);
        testStep.getTestCase().getTestSuite().removeTestSuiteListener(testSuiteListener);
        // Listener removal on the nodes runs through releaseChildNodes, which recurses via each
        // node's release().
        releaseChildNodes(rootNode);
    }

    /**
     * Only direct children are visited here; each child's release() handles its own descendants.
     */
    private void releaseChildNodes(DefaultMutableTreeNode parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            ((AssertionEntryTreeNode) parent.getChildAt(i)).release();
        }
    }

    private class InternalTestSuiteListener extends TestSuiteListenerAdapter {

        /**
         * Any move in the suite, not only of this step, rebuilds the whole tree.
         */
        @Override
        public void testStepMoved(TestStep testStep, int index, int offset) {
            // Looks the step up again by name in its own test case, then releases the old nodes
            // before building and publishing a new root.
            AssertionTestStep testStep2 = (AssertionTestStep) AssertionTestStepTreeModel.this.testStep.getTestCase()
                    .getTestStepByName(AssertionTestStepTreeModel.this.testStep.getName());
            releaseChildNodes(rootNode);
            rootNode = new AssertionTestStepTreeNode(testStep2);
            setRoot(rootNode);
            nodeStructureChanged(rootNode);
        }

    }

}
