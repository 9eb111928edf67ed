/*
 * Implements the log view that a TransactionLogController drives; the controller is built from the
 * target, the core event bus and the options' comparison flag. Each display, text, baseline or
 * security callback appends an Entry. Every entry is kept in a full list, while the Swing list
 * model holds only the entries the current status filter accepts, so a filter change rebuilds the
 * visible list from the full one. All changes to that state go through onEdt. Replaying a stored
 * run posts started, step result and after-run messages on the bus rather than writing entries
 * directly.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.history.AfterTestRunMessage;
import com.welvitro.ready.history.TestRunRecords;
import com.welvitro.ready.history.TestRunSecurityResultMessage;
import com.welvitro.ready.history.TestRunStartedMessage;
import com.welvitro.ready.history.TestRunTestStepResultMessage;
import com.welvitro.ready.history.ui.logitem.TestStepResultLogItem;
import com.welvitro.ready.ui.TransactionLogViewOptions;
import com.welvitro.ready.ui.transactionlog.TestStepResultFilter;
import com.welvitro.ready.ui.transactionlog.TestStepResultStatusFilter;
import com.welvitro.ready.ui.transactionlog.TransactionLogController;
import com.welvitro.ready.ui.transactionlog.TransactionLogView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The transaction log of a model item: one line per run message and test step result, with a
 * status filter; a double click on a result shows its message exchange.
 */
public class ClientTransactionLogView extends JPanel implements TransactionLogView, Releasable {

    private final TransactionLogController controller;
    /**
     * Every entry appended since the last clear, unfiltered; refresh rebuilds listModel from this
     * list.
     */
    private final List<Entry> entries = new ArrayList<>();
    private final DefaultListModel<Entry> listModel = new DefaultListModel<>();
    private final JList<Entry> list = new JList<>(listModel);
    private final JComboBox<Object> filterCombo = new JComboBox<>();
    private final JLabel statusLabel = new JLabel(" ");
    private final JButton moreButton = new JButton();
    /**
     * Null means no filtering; choosing the "All" combo item sets it to null.
     */
    private TestStepResultFilter filter;
    /**
     * Set by markRunAsFailed, then read and reset by markRunAsStopped and reset by clearLayout, so
     * each run's status starts as not failed.
     */
    private boolean failed;

    public ClientTransactionLogView(ModelItem target, TransactionLogViewOptions options) {
        super(new BorderLayout());
        // The plain string "All" comes first, followed by one status filter for each
        // TestStepStatus value.
        filterCombo.addItem("All");
        for (TestStepResult.TestStepStatus status : TestStepResult.TestStepStatus.values()) {
            filterCombo.addItem(new TestStepResultStatusFilter(status));
        }
        // A string selection is not a TestStepResultFilter, so choosing "All" clears the filter.
        filterCombo.addActionListener(e -> setFilter(filterCombo.getSelectedItem() instanceof TestStepResultFilter
                ? (TestStepResultFilter) filterCombo.getSelectedItem() : null));
        // Stays hidden until handleRemainingItems reports items that were not displayed.
        moreButton.setVisible(false);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Show:"));
        top.add(filterCombo);
        top.add(statusLabel);
        top.add(moreButton);
        add(top, BorderLayout.NORTH);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public java.awt.Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected,
                    boolean focus) {
                super.getListCellRendererComponent(l, value, index, selected, focus);
                // Each value is an Entry, and its toString gives the text; text lines have a null
                // icon, so they render without one.
                setIcon(((Entry) value).icon);
                return this;
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Entry entry = list.getSelectedValue();
                // Only a double click on an entry that carries a step result opens a dialog; text,
                // node and baseline lines have no result.
                if (e.getClickCount() == 2 && entry != null && entry.result != null) {
                    showResult(entry.result);
                }
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
        // Created only once the widgets it writes to exist; the comparison flag comes from the
        // options.
        controller = new TransactionLogController(this, target, ReadyApiCoreModule.getEventBus(),
                options.isComparisonLog());
        // The button is hidden before all items are requested, so it shows again only if the
        // controller reports remaining items once more.
        moreButton.addActionListener(e -> {
            moreButton.setVisible(false);
            controller.displayAllItems();
        });
    }

    public TransactionLogController getController() {
        return controller;
    }

    /**
     * The lines shown now, as text.
     */
    public List<String> getLines() {
        // Reads the filtered list model, so lines hidden by the filter are not returned.
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < listModel.size(); i++) {
            lines.add(listModel.get(i).toString());
        }
        return lines;
    }

    public String getStatusText() {
        return statusLabel.getText();
    }

    public void setFilter(TestStepResultFilter filter) {
        this.filter = filter;
        // Rebuilds from the full entry list; when called off the event thread, the rebuild is
        // queued instead of run now.
        onEdt(this::refresh);
    }

    /**
     * Replays a stored run of the owner into the log.
     */
    public void showRun(TestRun run, ModelItem owner) {
        // The owner doubles as the test item, clearOnRun and topLevel are true, and the text names
        // the run and its start time as a Date.
        ReadyApiCoreModule.getEventBus().post(new TestRunStartedMessage(owner, owner, "Test run [" + run.getModelItemName()
                + "] of " + new Date(run.getStartTime()), true, false, true, false));
        // The pre-increment numbers results 1, 2, 3 and so on, matching the "Step n" lines that
        // displayTestStepResult writes.
        int count = 0;
        for (TestStepResult result : TestRunRecords.getInstance().getResults(run)) {
            ReadyApiCoreModule.getEventBus().post(new TestRunTestStepResultMessage(owner, result, ++count, false));
        }
        // Passes the run's baseline flag with an empty difference list; in handleAfterTestRun,
        // these inputs give "Same as baseline" when the flag is true and no line when it is false.
        ReadyApiCoreModule.getEventBus().post(new AfterTestRunMessage(owner, run.isBaseline(),
                Collections.<String>emptyList(), false));
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // The controller is marked as displayed only after the component joins a hierarchy, and
        // marked as not displayed in removeNotify before the component leaves it.
        controller.setDisplayed(true);
    }

    @Override
    public void removeNotify() {
        controller.setDisplayed(false);
        super.removeNotify();
    }

    @Override
    public boolean isDisabled() {
        // This view never reports itself as disabled.
        return false;
    }

    /**
     * The log shows no progress while a run goes on, so there is nothing to stop.
     */
    @Override
    public void stop() {
    }

    @Override
    public void clearLayout() {
        // Clears everything a run leaves behind, including the failed flag, the status text and
        // the more button, so the next run starts empty.
        onEdt(() -> {
            entries.clear();
            listModel.clear();
            moreButton.setVisible(false);
            statusLabel.setText(" ");
            failed = false;
        });
    }

    @Override
    public void handleRemainingItems(int lastVisibleIndex, int size) {
        onEdt(() -> {
            // Example: lastVisibleIndex 49 and size 120 give "Show 70 more", which counts the
            // items after index 49.
            moreButton.setText("Show " + (size - lastVisibleIndex - 1) + " more");
            moreButton.setVisible(true);
        });
    }

    @Override
    public void displayTestStepResult(TestStepResult result, int stepCount, ImageIcon icon) {
        // Example: step 3 named Login that took 120 ms reads "Step 3 [Login] S, 120 ms", where S
        // is the status's text.
        add(new Entry("Step " + stepCount + " [" + result.getTestStep().getName() + "] " + result.getStatus() + ", "
                + result.getTimeTaken() + " ms", icon, result));
    }

    @Override
    public void displayText(String text, boolean comparison, ModelItem modelItem) {
        // Comparison text is prefixed with "[compare] "; the line carries no icon and no result.
        add(new Entry(comparison ? "[compare] " + text : text, null, null));
    }

    @Override
    public void displayModelItemNode(ModelItem modelItem, boolean diff) {
        // Node lines carry the item's icon but no result, so the status filter never hides them.
        add(new Entry((diff ? "[diff] " : "") + modelItem.getName(), modelItem.getIcon(), null));
    }

    @Override
    public void markRunAsFailed() {
        // Only records the failure; the label changes when markRunAsStopped runs.
        onEdt(() -> failed = true);
    }

    /**
     * The run ended: the status shows whether it failed.
     */
    @Override
    public void markRunAsStopped() {
        onEdt(() -> {
            // Shows "Failed" if markRunAsFailed came since the last stop or clear, and "Finished"
            // otherwise.
            statusLabel.setText(failed ? "Failed" : "Finished");
            failed = false;
        });
    }

    @Override
    public void handleAfterTestRun(boolean hasBaseline, List<String> diffs, boolean comparison) {
        // Without a baseline there is nothing to compare against, so no line is written.
        if (!hasBaseline) {
            return;
        }
        // Example: three diffs give "3 difference(s) from baseline", followed by three indented
        // lines.
        add(new Entry(diffs.isEmpty() ? "Same as baseline" : diffs.size() + " difference(s) from baseline", null, null));
        for (String diff : diffs) {
            add(new Entry("  " + diff, null, null));
        }
    }

    @Override
    public void addSecurityLogItem(TestRunSecurityResultMessage message) {
        // Written as a line without a result, so the status filter never hides it.
        add(new Entry("Security scan: " + message.getResult().getStatus() + " " + message.getResult().getSecurityTestLog(),
                null, null));
    }

    @Override
    public void testStepsUpdated(TestCase testCase) {
        add(new Entry("TestCase [" + testCase.getName() + "] has " + testCase.getTestStepCount() + " steps now", null, null));
    }

    @Override
    public void release() {
        controller.release();
    }

    private void add(Entry entry) {
        // The full list always gets the entry, while the visible model gets it only if the current
        // filter accepts it.
        onEdt(() -> {
            entries.add(entry);
            if (accepts(entry)) {
                listModel.addElement(entry);
            }
        });
    }

    private boolean accepts(Entry entry) {
        // Entries without a step result always pass, so only step lines are ever filtered out.
        return filter == null || entry.result == null || filter.accepts(entry.result);
    }

    private void refresh() {
        // Refills in entry order, so visible lines keep the order in which they arrived.
        listModel.clear();
        for (Entry entry : entries) {
            if (accepts(entry)) {
                listModel.addElement(entry);
            }
        }
    }

    private void showResult(TestStepResult result) {
        // The dialog is owned by this panel's window, titled with the step name, disposed on close
        // and centred on this panel.
        JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this), result.getTestStep().getName());
        dialog.getContentPane().add(new TestStepResultLogItem(result));
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setSize(700, 500);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /**
     * Runs at once on the event dispatch thread and queues the work otherwise, so callers on any
     * thread change the entry list and Swing model only on that thread.
     */
    private static void onEdt(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * One log line: text returned by toString, an optional icon, and the step result, which is set
     * only for step lines.
     */
    private static class Entry {
        final String text;
        final Icon icon;
        final TestStepResult result;

        Entry(String text, Icon icon, TestStepResult result) {
            this.text = text;
            this.icon = icon;
            this.result = result;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
