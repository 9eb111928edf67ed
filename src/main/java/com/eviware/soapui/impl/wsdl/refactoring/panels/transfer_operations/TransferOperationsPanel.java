/*
 * Builds the refactoring view: an "Old Schema" tree of the interface's operations and a "New
 * Schema" tree of binding operations side by side, above Connect and Disconnect buttons. Both
 * trees share one OperationPairs. Each tree has a controller that records its selection, selects
 * the paired item in the other tree and refreshes the button states. The buttons, and drags
 * started from the old tree, change the pairs and then call update to repaint. The constructor
 * only wires the components; init must run before the trees show any operations.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations.dnd.BindingOperationDragAndDropable;
import com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations.dnd.OperationDragAndDropHandler;
import com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations.dnd.OperationDropHandler;
import com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations.dnd.OperationListener;
import com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations.dnd.WsdlOperationDragAndDropable;
import com.eviware.soapui.model.iface.Operation;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;

import org.apache.log4j.Logger;

/**
 * Panel showing two trees with matching operations in each, identified by
 * their binding operation names; operations are connected or disconnected
 * using the buttons or drag/drop between the panels.
 */

public class TransferOperationsPanel extends JPanel implements OperationListener {
    private static Logger logger = Logger.getLogger(TransferOperationsPanel.class);

    /**
     * Shared by both trees, both renderers and the drop handler, so a change made anywhere is seen
     * everywhere.
     */
    private OperationPairs pairs;
    /**
     * Set by init and read again by refreshDestinationTree for the source order.
     */
    private WsdlInterface wsdlInterface;

    private OperationTreePanel<WsdlOperation> sourceTreePanel;
    private OperationTreePanel<BindingOperation> destinationTreePanel;

    private JButton connectButton;
    private JButton disconnectButton;

    private SourceOperationTreeController sourceController;
    private DestinationOperationTreeController destinationController;

    public TransferOperationsPanel(OperationPairs pairs) {
        super(new BorderLayout());

        this.pairs = pairs;

        sourceTreePanel = new OperationTreePanel<WsdlOperation>("Old Schema", pairs, true);
        destinationTreePanel = new OperationTreePanel<BindingOperation>("New Schema", pairs, false);
        // The two panels are linked to each other in both directions.
        sourceTreePanel.setOther(destinationTreePanel);
        destinationTreePanel.setOther(sourceTreePanel);

        sourceController = new SourceOperationTreeController(sourceTreePanel);
        destinationController = new DestinationOperationTreeController(destinationTreePanel);
        // Each controller needs the other's selection to decide whether to clear the other tree,
        // so they are cross-linked once both exist.
        sourceController.otherController = destinationController;
        destinationController.otherController = sourceController;

        JPanel treesPanel = new JPanel(new GridLayout(1, 2));
        treesPanel.add(sourceTreePanel);
        treesPanel.add(destinationTreePanel);

        add(treesPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        this.add(buttonPanel, BorderLayout.SOUTH);

        connectButton = new JButton("Connect");
        buttonPanel.add(connectButton, BorderLayout.SOUTH);
        disconnectButton = new JButton("Disconnect");
        buttonPanel.add(disconnectButton, BorderLayout.SOUTH);

        // Must run after the controllers exist because it reads their selections; with nothing
        // selected, both buttons start disabled.
        updateButtonStates();

        connectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Uses the current selections; the enabling rule in updateButtonStates ensures
                // both are set and both are unpaired.
                TransferOperationsPanel.this.pairs.connect(sourceController.selectedModel,
                        destinationController.selectedModel);
                update();
            }
        });

        disconnectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The enabling rule ensures the two selections are paired with each other, so the
                // precondition of disconnect holds.
                TransferOperationsPanel.this.pairs.disconnect(sourceController.selectedModel,
                        destinationController.selectedModel);
                update();
            }
        });

        TransferOperationsPanel container = this;

        DragSource dragSource = DragSource.getDefaultDragSource();

        OperationDragAndDropHandler ddHandler = new OperationDragAndDropHandler(
                new WsdlOperationDragAndDropable(container.sourceTreePanel.getTree()),
                new BindingOperationDragAndDropable(container.destinationTreePanel.getTree()),
                new OperationDropHandler(container.pairs), DnDConstants.ACTION_MOVE);

        // This panel receives the handler's OperationListener callbacks, whose update method
        // refreshes the view.
        ddHandler.setListener(container);
        // The gesture recognizer is attached only to the source tree, so drags start from the old
        // schema side.
        dragSource.createDefaultDragGestureRecognizer(container.sourceTreePanel.getTree(),
                DnDConstants.ACTION_COPY, ddHandler);
    }

    /**
     * Initializes both trees from the given interface and binding.
     */

    public void init(WsdlInterface wsdlInterface, Binding binding) {
        this.wsdlInterface = wsdlInterface;
        // Resets the pairs first; the destination tree built below reads them.
        pairs.storeOperations(wsdlInterface, binding);
        // init source tree
        TransferOperationsPanel container = this;
        HashMap<WsdlOperation, TreeNode> operationNodes = new HashMap<WsdlOperation, TreeNode>();

        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(container.pairs);
        // The double cast reinterprets the operation list's element type, and each element is then
        // cast to WsdlOperation.
        for (Operation op : (List<Operation>) (List) container.wsdlInterface.getOperationList()) {
            WsdlOperation operation = (WsdlOperation) op;
            DefaultMutableTreeNode opNode = new DefaultMutableTreeNode(operation);
            rootNode.add(opNode);
            operationNodes.put(operation, opNode);
        }

        DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
        // The source tree follows interface order, one leaf per operation.
        container.sourceTreePanel.setOperations(treeModel, operationNodes);
        refreshDestinationTree();
    }

    /**
     * Orders the new tree so that paired binding operations line up with their sources, followed
     * by the unpaired ones in binding order. Example: operations A, B, C with A->x, B unpaired and
     * C->z, and binding operations x, y, z, give the order x, z, y.
     */
    private void refreshDestinationTree() {
        HashMap<BindingOperation, TreeNode> bindingOperationNodes = new HashMap<BindingOperation, TreeNode>();
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(pairs);

        // init destination tree; loop through sources first to maintain order
        for (Operation op : (List<Operation>) (List) wsdlInterface.getOperationList()) {
            WsdlOperation operation = (WsdlOperation) op;
            BindingOperation bindingOperation = pairs.getDestination(operation);
            if (bindingOperation != null) {
                DefaultMutableTreeNode bindingNode = new DefaultMutableTreeNode(bindingOperation);
                rootNode.add(bindingNode);
                bindingOperationNodes.put(bindingOperation, bindingNode);
            }
        }

        // destinations without source are added at the end
        for (BindingOperation bindingOperation : pairs.getDestinationOperations()) {
            WsdlOperation op = pairs.getSource(bindingOperation);
            if (op == null) {
                DefaultMutableTreeNode bindingNode = new DefaultMutableTreeNode(bindingOperation);
                rootNode.add(bindingNode);
                bindingOperationNodes.put(bindingOperation, bindingNode);
            }
        }

        DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
        destinationTreePanel.setOperations(treeModel, bindingOperationNodes);
    }

    /**
     * Connect is enabled only when both sides have a selection and both are unpaired. Disconnect
     * is enabled only when the two selections are paired with each other. Example: with A->x,
     * selecting A and x enables only Disconnect.
     */
    private void updateButtonStates() {
        WsdlOperation sourceOperation = sourceController.selectedModel;
        BindingOperation destinationOperation = destinationController.selectedModel;

        connectButton.setEnabled(sourceOperation != null && destinationOperation != null
                && pairs.getDestination(sourceOperation) == null && pairs.getSource(destinationOperation) == null);
        disconnectButton.setEnabled(sourceOperation != null && destinationOperation != null
                && pairs.getDestination(sourceOperation) == destinationOperation
                && pairs.getSource(destinationOperation) == sourceOperation);
    }

    @Override
    public void update() {
        // Refreshes only the selected nodes (either may be null) and repaints; the tree structure
        // is not rebuilt, so node order stays as init built it.
        destinationTreePanel.updateNode(destinationController.selectedNode);
        sourceTreePanel.updateNode(sourceController.selectedNode);
        sourceTreePanel.repaint();
        destinationTreePanel.repaint();

        updateButtonStates();
    }

    // utility class for managing tree selections
    private class DestinationOperationTreeController implements TreeExpansionListener, TreeSelectionListener {
        private OperationTreePanel treePanel;
        private SourceOperationTreeController otherController;

        /**
         * Null when nothing is selected; selecting the root sets the node but leaves selectedModel
         * null.
         */
        protected DefaultMutableTreeNode selectedNode;
        protected BindingOperation selectedModel;

        /**
         * Alias for the enclosing panel, used to reach its pairs and button states.
         */
        private TransferOperationsPanel owner = TransferOperationsPanel.this;

        DestinationOperationTreeController(OperationTreePanel treePanel) {
            this.treePanel = treePanel;

            treePanel.getTree().addTreeSelectionListener(this);
            treePanel.getTree().addTreeExpansionListener(this);
        }

        @Override
        public void valueChanged(TreeSelectionEvent e) {
            TreePath path = treePanel.getTree().getSelectionPath();
            if (path != null) {
                selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                // The root's user object is the OperationPairs, which adaptDestination turns into
                // null.
                selectedModel = owner.pairs.adaptDestination(selectedNode.getUserObject());
            } else {
                selectedNode = null;
                selectedModel = null;
            }

            updateSelectionInOtherPanel();
            // Runs after the other tree's selection may have changed, so the button state reflects
            // both selections.
            owner.updateButtonStates();
        }

        protected void updateSelectionInOtherPanel() {
            // A paired selection selects its partner in the other tree. An unpaired one clears the
            // other tree unless that tree holds an unpaired selection, so two unpaired items stay
            // selected together, ready for Connect. A null model leaves the other tree unchanged.
            if (selectedModel != null) {
                WsdlOperation op = owner.pairs.getSource(selectedModel);
                if (op != null)
                    otherController.treePanel.select(op);
                else if (otherController.selectedModel == null
                        || owner.pairs.getDestination(otherController.selectedModel) != null)
                    otherController.treePanel.select(null);
            }
        }

        /**
         * Expanding or collapsing only repaints the other tree.
         */
        @Override
        public void treeCollapsed(TreeExpansionEvent arg0) {
            // propagate repaints
            otherController.treePanel.repaint();
        }

        @Override
        public void treeExpanded(TreeExpansionEvent arg0) {
            otherController.treePanel.repaint();
        }
    }

    // utility class for managing tree selections
    private class SourceOperationTreeController implements TreeExpansionListener, TreeSelectionListener {
        private OperationTreePanel treePanel;
        private DestinationOperationTreeController otherController;

        protected DefaultMutableTreeNode selectedNode;
        /**
         * Null when nothing is selected or when the root is selected.
         */
        protected WsdlOperation selectedModel;

        private TransferOperationsPanel owner = TransferOperationsPanel.this;

        SourceOperationTreeController(OperationTreePanel treePanel) {
            this.treePanel = treePanel;

            treePanel.getTree().addTreeSelectionListener(this);
            treePanel.getTree().addTreeExpansionListener(this);
        }

        @Override
        public void valueChanged(TreeSelectionEvent e) {
            TreePath path = treePanel.getTree().getSelectionPath();
            if (path != null) {
                selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                // adaptSource turns the root's OperationPairs user object into null.
                selectedModel = owner.pairs.adaptSource(selectedNode.getUserObject());
            } else {
                selectedNode = null;
                selectedModel = null;
            }

            updateSelectionInOtherPanel();
            owner.updateButtonStates();
        }

        protected void updateSelectionInOtherPanel() {
            // Same rule as the destination controller, with the sides swapped: show the partner,
            // or clear the other tree unless it holds an unpaired selection.
            if (selectedModel != null) {
                BindingOperation op = owner.pairs.getDestination(selectedModel);
                if (op != null)
                    otherController.treePanel.select(op);
                else if (otherController.selectedModel == null
                        || owner.pairs.getSource(otherController.selectedModel) != null)
                    otherController.treePanel.select(null);
            }
        }

        @Override
        public void treeCollapsed(TreeExpansionEvent arg0) {
            // propagate repaints
            otherController.treePanel.repaint();
        }

        /**
         * Repaints the other tree so both sides redraw together.
         */
        @Override
        public void treeExpanded(TreeExpansionEvent arg0) {
            otherController.treePanel.repaint();
        }
    }

}
