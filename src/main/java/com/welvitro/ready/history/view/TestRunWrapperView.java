/*
 * Wraps a runnable panel as a desktop panel. The panel's component sits above a tab pane that
 * holds a transaction log and a run history. A TestRunRecorder for the target is added as run
 * listener to a target test case, or to every test case of a target test suite, and onClose
 * removes it and releases the log and the history. Title, description, closing, dependencies and
 * property listeners go to the wrapped panel when it is a DesktopPanel, and otherwise fall back to
 * the target or the split pane.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.history.TestRunRecorder;
import com.welvitro.ready.history.TestRunRecords;
import com.welvitro.ready.history.TransactionLogPanel;
import com.welvitro.ready.ui.TransactionLogViewOptions;
import com.welvitro.ready.ui.panel.RunnableDesktopPanel;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * A runnable item's desktop panel with its transaction log and recorded runs below it. Runs of the
 * item (a test case, or the test cases of a test suite) are recorded and logged while the panel is
 * open.
 */
public class TestRunWrapperView implements DesktopPanel, TransactionLogPanel {

    private final ModelItem target;
    private final RunnableDesktopPanel panel;
    private final ClientTransactionLogView log;
    private final TestRunHistoryView history;
    private final JTabbedPane tabs = new JTabbedPane();
    private final JSplitPane splitPane;
    private final List<TestCase> testCases = new ArrayList<>();
    private final TestRunRecorder recorder;

    public TestRunWrapperView(ModelItem target, RunnableDesktopPanel panel, SoapUIProViewFactory viewFactory) {
        this.target = target;
        this.panel = panel;
        this.log = viewFactory.createClientTransactionLog(target, new TransactionLogViewOptions(false));
        // A panel that is not a DesktopPanel is cast to JComponent, so it must be a component
        // itself.
        JComponent main = panel instanceof DesktopPanel ? ((DesktopPanel) panel).getComponent() : (JComponent) panel;
        history = new TestRunHistoryView(target);
        tabs.addTab("Transaction Log", log);
        tabs.addTab("Test Runs", history);
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, main, tabs);
        // The top part takes 70% of any extra height when the split pane resizes.
        splitPane.setResizeWeight(0.7);
        recorder = new TestRunRecorder(target, TestRunRecords.getInstance(), ReadyApiCoreModule.getEventBus());
        // Other target types get no listener, so nothing from this panel's recorder is recorded
        // for them.
        if (target instanceof TestCase) {
            testCases.add((TestCase) target);
        } else if (target instanceof TestSuite) {
            testCases.addAll(((TestSuite) target).getTestCaseList());
        }
        // The same recorder listens to every case; onClose removes it from this same list.
        for (TestCase testCase : testCases) {
            testCase.addTestRunListener(recorder);
        }
    }

    public ClientTransactionLogView getTransactionLog() {
        return log;
    }

    public TestRunHistoryView getTestRunHistory() {
        return history;
    }

    @Override
    public void showTransactionLog(TestRun testRun, ModelItem owner) {
        // Switches to the log tab before replaying, so the replayed lines are in view.
        tabs.setSelectedComponent(log);
        log.showRun(testRun, owner);
    }

    @Override
    public String getTitle() {
        // Falls back to the target's name when the wrapped panel has no title of its own.
        return panel instanceof DesktopPanel ? ((DesktopPanel) panel).getTitle() : target.getName();
    }

    @Override
    public String getDescription() {
        return panel instanceof DesktopPanel ? ((DesktopPanel) panel).getDescription() : target.getDescription();
    }

    @Override
    public Icon getIcon() {
        return target.getIcon();
    }

    @Override
    public ModelItem getModelItem() {
        return target;
    }

    @Override
    public JComponent getComponent() {
        return splitPane;
    }

    @Override
    public boolean onClose(boolean canCancel) {
        // If the wrapped panel refuses to close, everything stays attached; cleanup happens only
        // once closing is certain.
        if (panel instanceof DesktopPanel && !((DesktopPanel) panel).onClose(canCancel)) {
            return false;
        }
        for (TestCase testCase : testCases) {
            testCase.removeTestRunListener(recorder);
        }
        // Releasing the log releases its controller, and releasing the history unregisters the
        // view and its actions from the bus.
        log.release();
        history.release();
        return true;
    }

    @Override
    public boolean dependsOn(ModelItem modelItem) {
        // Matches the target by identity, or defers to the wrapped panel when it is a
        // DesktopPanel.
        return modelItem == target || (panel instanceof DesktopPanel && ((DesktopPanel) panel).dependsOn(modelItem));
    }

    /**
     * Title and icon changes come from the wrapped panel.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (panel instanceof DesktopPanel) {
            ((DesktopPanel) panel).addPropertyChangeListener(listener);
        } else {
            // Without a wrapped desktop panel, listeners go to the split pane, the component this
            // wrapper returns.
            splitPane.addPropertyChangeListener(listener);
        }
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (panel instanceof DesktopPanel) {
            ((DesktopPanel) panel).removePropertyChangeListener(listener);
        } else {
            // Must mirror addPropertyChangeListener so each listener is removed from the object it
            // was added to.
            splitPane.removePropertyChangeListener(listener);
        }
    }
}
