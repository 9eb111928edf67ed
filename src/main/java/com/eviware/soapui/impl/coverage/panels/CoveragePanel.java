/*
 * Shows a project's coverage as a tree table beside message inspectors, with an optional assertion
 * table docked below, and keeps them in step with each other and with the report. The constructor
 * builds the tree from the report's tree model and registers the panel as a coverage listener.
 * coverageUpdated throttles refreshes into update, which redraws the details, the assertion table
 * and the text areas. Tree selection sets selectedObject and filters the assertion table.
 * Assertion-table selection sets selectedAssertion, redraws the details and selects the matching
 * tree path, using the shared ignoreSelection flag so the two listeners do not feed back into each
 * other. release removes the listeners and releases the models and inspectors.
 */
package com.eviware.soapui.impl.coverage.panels;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.CoverageTreeNode;
import com.eviware.soapui.impl.coverage.MessageCoverage;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.ProjectCoverageListener;
import com.eviware.soapui.impl.coverage.RestMessageExchangeNode;
import com.eviware.soapui.impl.coverage.RestRepresentationCoverage;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.impl.coverage.inspector.JCoverageEditTextArea;
import com.eviware.soapui.impl.coverage.tree.AbstractCoverageTreeNode;
import com.eviware.soapui.impl.coverage.tree.AssertionNode;
import com.eviware.soapui.impl.coverage.tree.MessageExchangeMessage;
import com.eviware.soapui.impl.coverage.tree.ProjectCoverageTreeTableModel;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.swing.AbstractTableMouseListener;
import com.eviware.soapui.support.swing.JTableFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTreeTable;

/**
 * Panel showing the coverage of a project as a tree table with message and assertion inspectors
 */

public class CoveragePanel extends JPanel implements ProjectCoverageListener {
    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(CoveragePanel.class);

    /**
     * Stays null when the license check in the constructor fails, which is why release and update
     * test it before use.
     */
    private ProjectCoverage report;
    private ProjectCoverageTreeTableModel treeModel;
    private AssertionTableModel assertionTableModel;
    private JXToolBar toolbar;
    private JInspectorPanel navigatorPanel;
    private JXTreeTable treeTable;
    private JXTable assertionTable;
    private JCoverageEditTextArea messageTextArea;
    private JCoverageEditTextArea contentTextArea;
    /**
     * Renders the tree table's coverage column; its initialized flag is kept in line with the
     * report by the constructor and by coverageUpdated.
     */
    private CoverageRenderer coverageRenderer = new CoverageRenderer(false);
    private CoverageElementRenderer elementRenderer = new CoverageElementRenderer();
    private OpenAssertionAction openAssertionAction;

    /**
     * Last component of the tree's selected path, set by CoverageTreeListener; updateDetails
     * chooses what to show by its runtime type.
     */
    private Object selectedObject;
    /**
     * Assertion picked in the assertion table, or null. When set, updateDetails shows coverage for
     * this assertion alone, but only for MessageCoverage and AbstractCoverageTreeNode selections.
     */
    private TestAssertion selectedAssertion = null;
    /**
     * True only while AssertionTableListener is pushing its row into the tree selection; both
     * listeners read it to skip work that would loop back into the other.
     */
    private volatile boolean ignoreSelection = false;
    /**
     * Starts at -1 so the first coverageUpdated always passes the 200 ms throttle, since the
     * current time in milliseconds is far larger.
     */
    private long lastUpdateTime = -1;
    private CoverageTreeListener treeListener;
    private JInspectorPanel inspectorPanel;

    /**
     * filteredContent adds a second "Message Content" inspector, and a null helpUrl leaves out the
     * online help button.
     */
    public CoveragePanel(ProjectCoverage report, boolean filteredContent, String helpUrl) {
        super(new BorderLayout());
        setBorder(null);
        // Without valid license data the panel holds only a button for entering a license and
        // returns early. All other fields stay null, which is why release null-checks each step.
        if (SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired()) {
            add(new JButton(new EnterMissingLicenseAction()));
            return;
        }
        this.report = report;

        toolbar = UISupport.createToolbar();
        // Runs while the object is still being built, so an override in a subclass executes before
        // that subclass's constructor body. report is assigned just above because the default
        // buttons read its configuration.
        addToolbarButtons(toolbar);

        if (helpUrl != null) {
            toolbar.addGlue();
            toolbar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction(helpUrl)));
        }

        add(toolbar, BorderLayout.NORTH);

        // The tree model belongs to the report; release() releases it when the panel goes away.
        this.treeModel = report.getTreeModel();
        treeTable = new JXTreeTable(treeModel);
        treeTable.setRootVisible(true);
        treeTable.setRowHeightEnabled(false);
        treeTable.setTreeCellRenderer(elementRenderer);
        TableColumnModel columnModel = treeTable.getColumnModel();
        columnModel.getColumn(ProjectCoverage.COVERAGE_COL).setCellRenderer(coverageRenderer);
        columnModel.getColumn(ProjectCoverage.NAME_COL).setPreferredWidth(200);
        columnModel.getColumn(ProjectCoverage.COVERAGE_COL).setPreferredWidth(150);
        treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        treeListener = new CoverageTreeListener();
        treeTable.addTreeSelectionListener(treeListener);
        // One listener object handles both selection changes and double-clicks on assertion nodes;
        // release removes it from both lists.
        treeTable.addMouseListener(treeListener);

        treeTable.setDoubleBuffered(true);
        // A double-click opens the desktop panel of the clicked row: either the node itself when
        // it is a ModelItem, or the model item of a CoverageTreeNode. A click below the last row
        // gives a null path and does nothing.
        treeTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() >= 2) {
                    TreePath path = treeTable.getPathForLocation(e.getX(), e.getY());
                    if (path == null) {
                        return;
                    }
                    Object target = path.getLastPathComponent();
                    ModelItem modelItem = null;
                    if (target instanceof ModelItem) {
                        modelItem = (ModelItem) target;
                    } else if (target instanceof CoverageTreeNode) {
                        modelItem = ((CoverageTreeNode) target).getModelItem();
                    }
                    if (modelItem != null) {
                        UISupport.showDesktopPanel(modelItem);
                    }
                }
            }
        });

        // Tree on the left with inspectors docked to its right, split evenly; resize weight 0.5
        // shares extra width between both sides.
        inspectorPanel = JInspectorPanelFactory.build(new JScrollPane(treeTable), SwingConstants.RIGHT);
        inspectorPanel.setDefaultDividerLocation(0.5f);
        inspectorPanel.setResizeWeight(0.5);

        messageTextArea = new JCoverageEditTextArea();
        JScrollPane scrollPane = new JScrollPane(messageTextArea);
        UISupport.addPreviewCorner(scrollPane, true);

        inspectorPanel.addInspector(new JComponentInspector<JScrollPane>(scrollPane, "Message Coverage",
                "Show total request/response coverage for all results and assertions", true));

        if (filteredContent) {
            contentTextArea = new JCoverageEditTextArea();
            scrollPane = new JScrollPane(contentTextArea);
            UISupport.addPreviewCorner(scrollPane, true);

            inspectorPanel.addInspector(new JComponentInspector<JScrollPane>(scrollPane, "Message Content",
                    "Show message content for selected request/response", true));
        }

        // The tree-and-inspector split is wrapped again with inspectors docked at the bottom.
        // showAssertionTable and subclasses add their inspectors here.
        navigatorPanel = JInspectorPanelFactory.build(inspectorPanel.getComponent(), SwingConstants.BOTTOM);
        navigatorPanel.getComponent().setBorder(null);
        add(navigatorPanel.getComponent(), BorderLayout.CENTER);

        addNavigatorInspectors(navigatorPanel);

        // The renderer is synced before the listener is registered, so the first paint already
        // shows the report's current state.
        coverageRenderer.setInitialized(report.isInitialized());
        report.addProjectCoverageListener(this);
    }

    /**
     * Each step is null-checked because the constructor may have returned early and the assertion
     * table is only built by showAssertionTable.
     */
    public void release() {
        if (assertionTableModel != null) {
            assertionTableModel.release();
        }

        if (navigatorPanel != null) {
            navigatorPanel.release();
        }

        if (treeModel != null) {
            treeModel.release();
        }

        if (treeTable != null && treeListener != null) {
            treeTable.removeTreeSelectionListener(treeListener);
            treeTable.removeMouseListener(treeListener);
        }

        if (report != null) {
            report.removeProjectCoverageListener(this);
        }

        if (inspectorPanel != null) {
            inspectorPanel.release();
        }

    }

    @Override
    public void coverageUpdated(ProjectCoverage report) {
        // The renderer flag is refreshed on every event, but a full update runs only if 200 ms
        // have passed since the last one. Events at 0, 150 and 250 ms update at 0 and 250; the 150
        // ms event is dropped rather than deferred.
        coverageRenderer.setInitialized(this.report.isInitialized());
        long time = System.currentTimeMillis();
        if ((time - lastUpdateTime) >= 200) {
            lastUpdateTime = time;
            update();
        }
    }

    // hook for subclasses to add their own navigator inspectors
    protected void addNavigatorInspectors(JInspectorPanel navigatorPanel) {

    }

    /**
     * Builds the assertion table once and adds it as a navigator inspector; later calls return at
     * once. Needs navigatorPanel, so it only works after the constructor got past the license
     * check.
     */
    public void showAssertionTable() {
        if (assertionTableModel != null) {
            return;
        }

        assertionTableModel = new AssertionTableModel(report);
        assertionTable = JTableFactory.getInstance().makeJXTable(assertionTableModel);
        assertionTable.setColumnControlVisible(true);
        assertionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        assertionTable.getSelectionModel().addListSelectionListener(new AssertionTableListener());

        // A null index means the model has no coverage column, and that column keeps the table's
        // default renderer.
        Integer coverageIndex = assertionTableModel.getCoverageColumn();
        if (coverageIndex != null) {
            // A separate renderer in assertions-only mode. Its initialized flag keeps its default
            // of true, because coverageUpdated only updates the tree's renderer.
            CoverageRenderer coverageRenderer = new CoverageRenderer(true);
            assertionTable.getColumn(coverageIndex.intValue()).setCellRenderer(coverageRenderer);
        }

        assertionTable.addMouseListener(new AssertionTableMouseListener());

        JScrollPane scrollPane = new JScrollPane(assertionTable);
        JPanel panel = new JPanel(new BorderLayout());
        JXToolBar toolbar = UISupport.createSmallToolbar();
        openAssertionAction = new OpenAssertionAction();
        toolbar.addFixed(UISupport.createToolbarButton(openAssertionAction));
        panel.add(toolbar, BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);

        JComponentInspector<JPanel> inspector = new JComponentInspector<JPanel>(panel, "Assertion Results",
                "Show assertions for the selected message", true) {
            // Clearing the selection fires AssertionTableListener with no row, which resets
            // selectedAssertion to null, so hiding the inspector returns the details to full
            // coverage.
            @Override
            public void deactivate() {
                super.deactivate();
                assertionTable.clearSelection();
            }
        };

        navigatorPanel.addInspector(inspector);
    }

    public ProjectCoverage getReport() {
        return report;
    }

    /**
     * The default buttons are clear and options; subclasses that override this call super to keep
     * them.
     */
    protected void addToolbarButtons(JXToolBar tbar) {
        tbar.addFixed(UISupport.createToolbarButton(new ClearCoverageAction()));
        tbar.addFixed(UISupport.createToolbarButton(new CoverageOptionsAction(report.getConfiguration())));

    }

    /**
     * update refreshes the details text first, then reloads the assertion model, then repaints.
     */
    public void update() {
        if (report == null) {
            return;
        }
        updateDetails();

        if (assertionTable != null) {
            // keep the selected row selected across the model update
            int selectedRow = assertionTable.getSelectedRow();
            assertionTableModel.update();
            // The old index is reselected only if it still exists. For example, if row 5 was
            // selected and the model now has 3 rows, nothing is selected. Reselecting fires
            // AssertionTableListener again.
            if (selectedRow >= 0 && assertionTableModel.getRowCount() > selectedRow) {
                assertionTable.addRowSelectionInterval(selectedRow, selectedRow);
            }
        }

        // paintImmediately may only be called on the event dispatch thread, so off that thread the
        // panel relies on repaint alone.
        if (SwingUtilities.isEventDispatchThread()) {
            paintImmediately(0, 0, getWidth(), getHeight());
        }
        repaint();

        // With no tree row selected, the text areas are cleared even if updateDetails filled them
        // from a stale selectedObject.
        if (treeTable.getSelectedRow() == -1) {
            messageTextArea.setText("");
            messageTextArea.setCoverage(null);
            if (contentTextArea != null) {
                contentTextArea.setText("");
            }
        }
    }

    /**
     * The first instanceof branch that matches wins, so the order matters for an object that fits
     * several types. A WsdlOperationCoverage, a null or an unknown type leaves message, content
     * and coverage null, which clears both text areas.
     */
    private void updateDetails() {
        String message = null;
        String content = null;
        Coverage coverage = null;

        if (selectedObject instanceof WsdlOperationCoverage) {
            // operations have no message details
        } else if (selectedObject instanceof MessageCoverage) {
            MessageCoverage messageCoverage = (MessageCoverage) selectedObject;
            message = messageCoverage.getDefaultMessage();
            if (selectedAssertion != null) {
                coverage = messageCoverage.getAssertionCoverage(selectedAssertion);
            } else {
                coverage = messageCoverage.getHeadersAndBodyCoverage(null);
            }
        } else if (selectedObject instanceof AbstractCoverageTreeNode) {
            AbstractCoverageTreeNode node = (AbstractCoverageTreeNode) selectedObject;
            message = node.getMessage();
            if (selectedAssertion != null) {
                coverage = node.getAssertionCoverage(selectedAssertion);
            } else {
                coverage = node.getCoverage();
            }
        } else if (selectedObject instanceof MessageExchangeMessage) {
            // For message exchange messages, assertion nodes and parameter nodes, both text areas
            // are filled and selectedAssertion is ignored.
            MessageExchangeMessage m = (MessageExchangeMessage) selectedObject;
            content = m.getContent();
            message = m.getDefaultMessage();
            coverage = m.getCoverage();
        } else if (selectedObject instanceof AssertionNode) {
            AssertionNode n = (AssertionNode) selectedObject;
            content = n.getContent();
            message = n.getDefaultMessage();
            coverage = n.getCoverage();
        } else if (selectedObject instanceof RestRepresentationCoverage) {
            RestRepresentationCoverage r = (RestRepresentationCoverage) selectedObject;
            message = r.getMessage();
            coverage = r.getCoverage(null);
        } else if (selectedObject instanceof RestMessageExchangeNode.ParameterNode) {
            RestMessageExchangeNode.ParameterNode p = (RestMessageExchangeNode.ParameterNode) selectedObject;
            message = p.getDefaultMessage();
            content = p.getContent();
            coverage = p.getCoverage();
        }

        messageTextArea.setText(message);
        // contentTextArea exists only when the panel was built with filteredContent.
        if (contentTextArea != null) {
            contentTextArea.setText(content);
        }

        messageTextArea.setCoverage(coverage);
    }

    protected JInspectorPanel getNavigatorPanel() {
        return navigatorPanel;
    }

    private class CoverageTreeListener extends MouseAdapter implements TreeSelectionListener {

        @Override
        public void valueChanged(TreeSelectionEvent e) {
            TreePath path = e.getPath();
            // The selected tree node becomes the source for updateDetails, even when the selection
            // came from the assertion table.
            selectedObject = path.getLastPathComponent();

            WsdlOperationCoverage wsdlOperation = null;
            ResultContainer resultHolder = null;
            Object[] elements = path.getPath();
            // Walks from the leaf toward the root and stops at the nearest WsdlOperationCoverage.
            // For a path [project, service, operation, message] it stops at index 2.
            for (int c = elements.length - 1; c >= 0 && wsdlOperation == null; c--) {
                if (elements[c] instanceof WsdlOperationCoverage) {
                    wsdlOperation = (WsdlOperationCoverage) elements[c];
                }
            }

            // The same upward walk for the nearest ResultContainer, which may be the selected node
            // itself.
            for (int c = elements.length - 1; c >= 0 && resultHolder == null; c--) {
                if (elements[c] instanceof ResultContainer) {
                    resultHolder = (ResultContainer) elements[c];
                }
            }

            updateDetails();

            // The filter is skipped when the selection came from the assertion table; otherwise
            // picking a row would refilter the very table it was picked in.
            if (!ignoreSelection) {
                // A path with no operation node gives a null operation to the filter.
                Operation operation = wsdlOperation != null ? wsdlOperation.getModelItem() : null;
                if (assertionTableModel != null) {
                    assertionTableModel.setFilter(operation, resultHolder);
                }
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // Reacts only to plain double-clicks. By then selectedObject was already set by the
            // selection event of the first click.
            if (e.isPopupTrigger() || e.getClickCount() != 2) {
                return;
            }

            if (selectedObject instanceof AssertionNode) {
                AssertionNode node = (AssertionNode) selectedObject;
                TestAssertion assertion = node.getTestAssertion();
                if (assertion != null && assertion.isConfigurable()) {
                    assertion.configure();
                }
            }
        }

    }

    private class ClearCoverageAction extends AbstractAction {
        public ClearCoverageAction() {
            putValue(Action.SMALL_ICON, UISupport.createImageIcon("/clear_loadtest.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Resets the coverage table");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Clears the report's collected coverage; the panel itself changes nothing here.
            report.clear();
        }
    }

    private class AssertionTableListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Ignores intermediate drag events and events raised while the tree is being synced
            // from this table.
            if (e.getValueIsAdjusting() || ignoreSelection) {
                return;
            }

            int ix = assertionTable.getSelectedRow();
            // The view row is converted to a model row because the JXTable can sort rows; -1 (no
            // selection) yields a null element.
            AssertionNode element = ix >= 0 ? assertionTableModel.getElementOnRow(assertionTable.convertRowIndexToModel(ix)) : null;
            TestAssertion assertion = element != null ? element.getTestAssertion() : null;

            // Details and the open action are refreshed only when the assertion actually changes,
            // but the tree is synced for every new row.
            if (assertion != selectedAssertion) {
                selectedAssertion = assertion;
                updateDetails();
                if (openAssertionAction != null) {
                    openAssertionAction.update();
                }
            }

            TreePath path;
            // The matching path comes from the report's tree model; without one the tree selection
            // is left as it is.
            if (element != null && (path = report.getTreeModel().getPathOfAssertion(element)) != null) {
                // Set so that the tree selection event caused here neither refilters this table
                // nor reenters this listener. finally resets it even if the tree call throws.
                ignoreSelection = true;
                try {
                    treeTable.getTreeSelectionModel().setSelectionPath(path);
                    treeTable.expandPath(path);
                    treeTable.scrollPathToVisible(path);
                } finally {
                    ignoreSelection = false;
                }
            }
        }
    }

    /**
     * Enabled only while an assertion is selected; update is called at construction and whenever
     * selectedAssertion changes.
     */
    private class OpenAssertionAction extends AbstractAction {
        public OpenAssertionAction() {
            putValue(SMALL_ICON, UISupport.createImageIcon("/teststeps.gif"));
            putValue(SHORT_DESCRIPTION, "Open the teststep containing the selected assertion");
            update();
        }

        public void update() {
            setEnabled(selectedAssertion != null);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (selectedAssertion != null) {
                // Opens the panel of the model item that owns the selected assertion, such as its
                // test step.
                UISupport.showDesktopPanel(selectedAssertion.getAssertable().getModelItem());
            }
        }
    }


    /**
     * For a configurable assertion row, returns a list whose default action opens the assertion's
     * configuration; for any other row it returns null.
     */
    private final class AssertionTableMouseListener extends AbstractTableMouseListener {
        protected final ActionList getActionsForRow(JTable table, int row) {
            final TestAssertion assertion = (TestAssertion) assertionTableModel.getModelItemOnRow(row);
            if (assertion != null && assertion.isConfigurable()) {
                DefaultActionList list = new DefaultActionList();
                list.setDefaultAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        assertion.configure();
                    }
                });

                return list;
            } else {
                return null;
            }
        }
    }
}
