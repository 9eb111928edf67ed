/*
 * Collects the owners to show, in insertion order: the target, then, for a project or test suite,
 * each suite and its test cases. Every recorded run of each owner becomes a table row. rows holds
 * the owner and run for each table row at the same index, and select and perform read it. The view
 * and its five actions are registered on the core event bus. Selecting a row posts a
 * TestRunSelectionMessage, a button runs its action on the selected row's owner and then reloads,
 * and release unregisters the view and all five actions.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.actions.transactionlog.DeleteTestRunAction;
import com.welvitro.ready.actions.transactionlog.DisplayTestRunAction;
import com.welvitro.ready.actions.transactionlog.RenameTestRunAction;
import com.welvitro.ready.actions.transactionlog.SaveRecentRunAction;
import com.welvitro.ready.actions.transactionlog.SetAsBaseLineAction;
import com.welvitro.ready.actions.transactionlog.TestRunSelectionMessage;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.db.init.SchemaVersionChecker;
import com.welvitro.ready.history.AfterTestRunMessage;
import com.welvitro.ready.history.TestRunRecords;
import com.welvitro.ready.ui.panel.RunnableDesktopPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import net.engio.mbassy.listener.Handler;

/**
 * The recorded runs of a project, test suite or test case and of the items in it, with the actions
 * that display, rename, delete, save or baseline the selected run. It reloads when a run of one of
 * them ends.
 */
public class TestRunHistoryView extends JPanel implements RunnableDesktopPanel, Releasable {

    /**
     * Keyed by item id so that handleRunEnded can test membership; insertion order fixes the
     * table's order.
     */
    private final Map<String, ModelItem> owners = new LinkedHashMap<>();
    /**
     * Aligned with the table rows: element 0 is the owner and element 1 the TestRun, so a table
     * row index reads this list directly.
     */
    private final List<Object[]> rows = new ArrayList<>();
    private final DefaultTableModel tableModel = new DefaultTableModel(new String[] { "Item", "Run", "Started",
            "Baseline", "Saved" }, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            // Cells are read-only; changes go through the actions only.
            return false;
        }
    };
    private final JTable table = new JTable(tableModel);
    private final List<AbstractSoapUIAction<ModelItem>> actions = new ArrayList<>();

    public TestRunHistoryView(WsdlProjectPro project) {
        this((ModelItem) project);
    }

    public TestRunHistoryView(ModelItem target) {
        super(new BorderLayout());
        TestRunRecords records = TestRunRecords.getInstance();
        // The target always comes first; a test case target adds nothing else.
        owners.put(target.getId(), target);
        List<TestSuite> testSuites = new ArrayList<>();
        if (target instanceof Project) {
            testSuites.addAll(((Project) target).getTestSuiteList());
        } else if (target instanceof TestSuite) {
            testSuites.add((TestSuite) target);
        }
        for (TestSuite testSuite : testSuites) {
            owners.put(testSuite.getId(), testSuite);
            for (TestCase testCase : testSuite.getTestCaseList()) {
                owners.put(testCase.getId(), testCase);
            }
        }
        // Registered so that handleRunEnded receives after-run messages; release must unregister
        // it, or the bus keeps calling this view.
        ReadyApiCoreModule.getEventBus().register(this);
        actions.add(new DisplayTestRunAction());
        actions.add(new RenameTestRunAction(records));
        actions.add(new DeleteTestRunAction(records));
        actions.add(new SaveRecentRunAction(records));
        actions.add(new SetAsBaseLineAction(records, new SchemaVersionChecker()));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (AbstractSoapUIAction<ModelItem> action : actions) {
            // Each action is registered on the bus as well, and release unregisters it.
            ReadyApiCoreModule.getEventBus().register(action);
            JButton button = new JButton(action.getName());
            button.setToolTipText(action.getDescription());
            button.addActionListener(e -> perform(action));
            buttons.add(button);
        }
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(e -> {
            // Only settled selections are handled, so a drag over rows does not post a message for
            // every row passed.
            if (!e.getValueIsAdjusting()) {
                select(table.getSelectedRow());
            }
        });
        add(buttons, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        refresh();
    }

    @Handler
    public void handleRunEnded(AfterTestRunMessage message) {
        if (owners.containsKey(message.getOwner().getId())) {
            // The reload is queued on the event dispatch thread instead of running in the
            // handler's thread.
            SwingUtilities.invokeLater(this::refresh);
        }
    }

    @Override
    public void release() {
        ReadyApiCoreModule.getEventBus().unregister(this);
        for (AbstractSoapUIAction<ModelItem> action : actions) {
            ReadyApiCoreModule.getEventBus().unregister(action);
        }
    }

    public List<AbstractSoapUIAction<ModelItem>> getActions() {
        return actions;
    }

    public JTable getTable() {
        return table;
    }

    /**
     * Selects the row of a run and tells the actions about it.
     */
    public void select(int row) {
        // An out-of-range row, such as -1 when nothing is selected, posts a selection message with
        // no item and no run.
        if (row < 0 || row >= rows.size()) {
            ReadyApiCoreModule.getEventBus().post(new TestRunSelectionMessage(null, null));
            return;
        }
        // Checking first keeps the listener's call back into select from setting the selection a
        // second time.
        if (table.getSelectedRow() != row) {
            table.getSelectionModel().setSelectionInterval(row, row);
        }
        ReadyApiCoreModule.getEventBus().post(new TestRunSelectionMessage((ModelItem) rows.get(row)[0],
                (TestRun) rows.get(row)[1]));
    }

    public void perform(AbstractSoapUIAction<ModelItem> action) {
        int row = table.getSelectedRow();
        // Disabled actions and an empty selection do nothing; the action receives the row's owner,
        // not the run.
        if (!action.isEnabled() || row < 0) {
            return;
        }
        action.perform((ModelItem) rows.get(row)[0], null);
        // Reloads so that renamed, deleted, saved or baselined runs show at once.
        refresh();
    }

    /**
     * Reloads the runs; the selected run stays selected while it exists.
     */
    public void refresh() {
        int selectedRow = table.getSelectedRow();
        // The run object is remembered rather than the index, because rows can shift during the
        // reload.
        Object selected = selectedRow < 0 ? null : rows.get(selectedRow)[1];
        rows.clear();
        // rows and the table model are emptied together so that their indexes stay aligned.
        tableModel.setRowCount(0);
        for (ModelItem owner : owners.values()) {
            for (TestRun run : TestRunRecords.getInstance().getRuns(owner.getId())) {
                rows.add(new Object[] { owner, run });
                // The Baseline and Saved columns show "yes" or stay blank.
                tableModel.addRow(new Object[] { owner.getName(), run.getModelItemName(), new Date(run.getStartTime()),
                        run.isBaseline() ? "yes" : "", run.isKeptForever() ? "yes" : "" });
                // Matched by identity, so the selection is kept only when the records return the
                // same TestRun object again.
                if (run == selected) {
                    select(rows.size() - 1);
                }
            }
        }
    }
}
