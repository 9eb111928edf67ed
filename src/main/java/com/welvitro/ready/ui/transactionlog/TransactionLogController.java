/*
 * Event-bus handlers turn test-run messages addressed to one model item into TransactionLogItem
 * objects and append them to transactionLogModel; each item renders itself into the
 * TransactionLogView. While the log is displayed, an item is rendered as soon as it arrives. While
 * the log is hidden, items only accumulate, and setDisplayed(true) replays them, rendering at most
 * ITEM_DISPLAY_LIMIT before handing the rest to the view. lastVisibleIndex records how far
 * rendering got, so displayAllItems, cancelDisplay and displayRange can resume or restart from the
 * right item. Step results are also kept per test case for getResultsFor.
 */
package com.welvitro.ready.ui.transactionlog;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.welvitro.ready.actions.transactionlog.TestRunSelectionMessage;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.history.AfterTestRunMessage;
import com.welvitro.ready.history.TestRunDeletedMessage;
import com.welvitro.ready.history.TestRunFailedMessage;
import com.welvitro.ready.history.TestRunMessage;
import com.welvitro.ready.history.TestRunSecurityResultMessage;
import com.welvitro.ready.history.TestRunStartedMessage;
import com.welvitro.ready.history.TestRunStoppedMessage;
import com.welvitro.ready.history.TestRunTestStepResultMessage;
import com.welvitro.ready.history.TestStepNeighborUpdateMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;

import net.engio.mbassy.listener.Handler;

/**
 * Holds the logic operated by the TransactionLog and its views. <br>
 * This allows to better control the behavior of visible/pending items.<br>
 * Messages from the event bus feed the list of TransactionLogItems, which are shown by the view.
 */

public class TransactionLogController implements Releasable {

    /**
     * Caps how much of a hidden backlog is rendered in one pass. With 400 buffered items and none
     * shown, items 0 to 149 are rendered and the view is told about the rest.
     */
    public static final int ITEM_DISPLAY_LIMIT = 150;

    /**
     * A deferred render step. Keeping items instead of rendered output lets a hidden log, or a
     * cleared layout, be rebuilt later.
     */
    private interface TransactionLogItem {
        void display();
    }

    /**
     * Copy-on-write lets handlers append while the index-based loop in displayItems reads, with no
     * lock on the list.
     */
    private final List<TransactionLogItem> transactionLogModel = new CopyOnWriteArrayList<>();

    private final TransactionLogView view;

    private final ReadyApiEventBus eventBus;
    /**
     * When false, messages flagged as comparisons are filtered out in shouldHandleMessage.
     */
    private final boolean comparisonLog;

    /**
     * The first displayed item index in the transactionLogModel
     */
    private int firstVisibleIndex = -1;
    /**
     * The last displayed item index in the transactionLogModel
     */
    private int lastVisibleIndex = -1;
    
    /**
     * Changed only through setDisplayed; while it is false, addItem buffers items without
     * rendering them.
     */
    private boolean displayed;

    private final ModelItem targetModelItem;

    /**
     * Kept so that a deletion message can be matched against the run shown here.
     */
    private TestRun lastSelectedTestRun;
    
    /**
     * Writes happen under this map's own monitor; clear() and release() do not empty it.
     */
    private final Map<TestCase, List<TestStepResult>> resultsByTestCase = new HashMap<>();

    /**
     * Written by cancelDisplay and read by displayItems after each item. It is volatile so a loop
     * on another thread sees the change.
     */
    private volatile boolean displayCanceled;

    public TransactionLogController(TransactionLogView view, ModelItem targetModelItem, ReadyApiEventBus eventBus,
            boolean comparisonLog) {
        this.view = view;
        this.targetModelItem = targetModelItem;
        this.eventBus = eventBus;
        eventBus.register(this);
        this.comparisonLog = comparisonLog;
    }

    @Handler
    public void handleTestRunSelected(TestRunSelectionMessage msg) {
        // Selections meant for other logs are ignored.
        if (msg.isAdressedTo(targetModelItem)) {
            this.lastSelectedTestRun = msg.getTarget();
        }
    }

    @Handler
    public void handleTestRunTestStepResult(TestRunTestStepResultMessage message) {
        if (shouldHandleMessage(message)) {
            addTestStepResult(message.getResult(), message.getStepCount());
        }
    }

    @Handler
    public void handleTestRunDeleted(TestRunDeletedMessage message) {
        // Only the deletion of the selected run, for this log's target, empties the log.
        if (message.isAdressedTo(lastSelectedTestRun, targetModelItem)) {
            clear();
        }
    }

    @Handler
    public void handleModelItemRemovedMessage(ModelItemDeletionMessage message) {
        // Stops receiving messages once the watched item is deleted; the buffered items are kept.
        if (message.getItemDeleted() == targetModelItem) {
            eventBus.unregister(this);
        }
    }

    @Handler
    public void handleTestRunStarted(TestRunStartedMessage message) {
        if (shouldHandleMessage(message)) {
            // Clearing before view.stop() and before the new items are added makes a clear-on-run
            // start open in an empty log.
            if (message.isClearOnRun()) {
                clear();
            }
            view.stop();
            // A nested sequential run is introduced by a node for its model item; top-level and
            // parallel runs get only the text line.
            if (!message.isParallel() && !message.isTopLevel()) {
                addItem(new ModelItemNodeItem(message.getTestModelItem(), false));
            }
            TestCase testCase = findParentTestCase(message); 
            addItem(new TextLogItem(message.getText(), message.isComparison(), testCase));
        }
    }

    /**
     * Returns null for top-level runs, the item itself when it is a test case, a step's own test
     * case, and null for anything else.
     */
    private TestCase findParentTestCase(TestRunStartedMessage message) {
        if (message.isTopLevel()) {
            return null;
        }
        ModelItem modelItem = message.getTestModelItem();
        if (modelItem instanceof TestCase) {
            return (TestCase) modelItem;
        }
        if (modelItem instanceof TestStep) {
            return ((TestStep) modelItem).getTestCase();
        }
        return null;
    }

    @Handler
    public void handleTestRunFailed(TestRunFailedMessage message) {
        if (shouldHandleMessage(message)) {
            // The failure line is added before the view is stopped.
            addItem(new TestRunFailedItem(message.getText(), message.isComparison()));
            view.stop();
        }
    }

    @Handler
    public void handleTestRunStopped(TestRunStoppedMessage message) {
        if (shouldHandleMessage(message)) {
            addItem(new TestRunStoppedItem(message.getText(), message.isComparison()));
        }
    }

    @Handler
    public void addSecurityTestStepResult(TestRunSecurityResultMessage message) {
        if (shouldHandleMessage(message)) {
            addItem(new SecurityResultItem(message));
        }
    }

    @Handler
    public void handleTestStepNeighborUpdate(TestStepNeighborUpdateMessage message) {
        if (shouldHandleMessage(message)) {
            addItem(new TestStepsUpdateItem(message.getTestCase()));
        }
    }

    @Handler
    public void handleAfterTestRun(AfterTestRunMessage message) {
        if (shouldHandleMessage(message)) {
            addItem(new AfterTestRunItem(message));
            view.stop();
        }
    }

    /**
     * displayRange sets firstVisibleIndex. Only a range starting after item 0 forces a rebuild
     * from the first item; a range starting at 0 keeps its rendered items and continues from
     * lastVisibleIndex.
     */
    public void setDisplayed(boolean displayed) {
        // becoming visible after being hidden
        if (displayed && !this.displayed) {
            // a scrolled range was shown, start over
            if (this.firstVisibleIndex > 0) {
                view.clearLayout();
                this.firstVisibleIndex = -1;
                this.lastVisibleIndex = -1;
            }
            showBufferedItems();
        }
        this.displayed = displayed;
    }

    public TestRun getLastSelectedTestRun() {
        return lastSelectedTestRun;
    }
    
    /**
     * Tries to display all the remaining items in the transactionLogModel
     */
    public void displayAllItems() {
        // From -1 this starts at item 0; after item 149 has been rendered, it starts at 150.
        displayItems(lastVisibleIndex + 1, transactionLogModel.size());
    }

    int getLastVisibleIndex() {
        return lastVisibleIndex;
    }

    int getModelSize() {
        return transactionLogModel.size();
    }

    /**
     * Renders the items from fromIndex up to, but not including, toIndex, and advances
     * lastVisibleIndex after each one. The cancel flag is checked only after an item has rendered.
     * If a cancel arrives during item 10 of a 0 to 149 pass, lastVisibleIndex stays at 10, the
     * flag is reset and the method returns false.
     */
    boolean displayItems(int fromIndex, int toIndex) {
        for (int i = fromIndex; i < toIndex; i++) {
            transactionLogModel.get(i).display();
            lastVisibleIndex = i;
            if (displayCanceled) {
                displayCanceled = false;
                return false;
            }
        }
        return true;
    }

    /**
     * The 50 ms pause gives a running displayItems loop time to see the flag before
     * lastVisibleIndex is read; an interrupt just cuts the pause short and is not passed on. With
     * 400 items and lastVisibleIndex at 10, the view then gets handleRemainingItems(10, 400).
     */
    void cancelDisplay() {
        displayCanceled = true;
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
        }
        if (lastVisibleIndex < transactionLogModel.size() - 1) {
            view.handleRemainingItems(lastVisibleIndex, transactionLogModel.size());
        }
    }

    /**
     * Should be called when the log becomes visible
     */
    private void showBufferedItems() {
        // With 400 items and lastVisibleIndex at -1, items 0 to 149 are rendered and the view then
        // gets (149, 400). With 100 items, or a backlog already rendered past the limit, the call
        // falls through to displayAllItems. A cancelled pass is not reported here, because
        // cancelDisplay has already reported the remainder.
        if (transactionLogModel.size() > ITEM_DISPLAY_LIMIT && lastVisibleIndex < ITEM_DISPLAY_LIMIT) {
            int firstIndex = lastVisibleIndex + 1;
            if (displayItems(firstIndex, ITEM_DISPLAY_LIMIT)) {
                view.handleRemainingItems(lastVisibleIndex, transactionLogModel.size());
            }
        } else {
            displayAllItems();
        }
    }

    private void addTestStepResult(TestStepResult testStepResult, int stepCount) {
        addItem(new TestResultItem(testStepResult, stepCount));
        // A test case's list is created on its first result. Later calls repeat the put with the
        // same list, which leaves the map unchanged.
        TestCase testCase = testStepResult.getTestStep().getTestCase();
        synchronized (resultsByTestCase) {
            List<TestStepResult> results = resultsByTestCase.get(testCase);
            if (results == null) {
                results = new ArrayList<>();
            }
            resultsByTestCase.put(testCase, results);
            results.add(testStepResult);
        }
    }

    /**
     * Resetting both indices to -1 makes the next render start at item 0.
     */
    public synchronized void clear() {
        transactionLogModel.clear();
        firstVisibleIndex = -1;
        lastVisibleIndex = -1;
        view.clearLayout();
    }

    /**
     * Filters the messages coming from the event bus
     */
    private boolean shouldHandleMessage(TestRunMessage msg) {
        // A message is taken only when the view is enabled and the message is addressed to this
        // log's target. It must also not be a comparison message, unless this is a comparison log.
        return !view.isDisabled() 
                && msg.isAdressedTo(targetModelItem) 
                && (comparisonLog || !msg.isComparison());
    }

    private void addItem(TransactionLogItem item) {
        transactionLogModel.add(item);
        // While the log is displayed, the new item is rendered at once and becomes the last
        // visible one; otherwise it waits for showBufferedItems.
        if (displayed) {
            item.display();
            lastVisibleIndex = transactionLogModel.size() - 1;
        }
    }

    public Collection<TestStepResult> getResultsFor(TestCase testCase) {
        List<TestStepResult> results = resultsByTestCase.get(testCase);
        // Returns a read-only view of the live list, so results added later for that test case
        // appear in it; a test case with no results gives an empty list.
        return results == null ? Collections.<TestStepResult> emptyList() : Collections.unmodifiableList(results);
    }

    @Override
    public void release() {
        // Unregistering first stops handlers from refilling the model after it is emptied; the
        // view's layout is left as it is.
        eventBus.unregister(this);
        transactionLogModel.clear();
    }

    /**
     * Rebuilds the layout from only the requested slice. A cancel leaves lastVisibleIndex at the
     * last item drawn.
     */
    public void displayRange(int firstVisibleIndex, int toIndex) {
        view.clearLayout();
        this.firstVisibleIndex = firstVisibleIndex;
        displayItems(firstVisibleIndex, toIndex);
    }

    private class TestResultItem implements TransactionLogItem {

        private final ImageIcon icon;
        private TestStepResult testStepResult;
        private final int stepCount;

        public TestResultItem(TestStepResult testStepResult, int stepCount) {
            this.testStepResult = testStepResult;
            // The icon is read when the result arrives, not when the item is displayed.
            this.icon = testStepResult.getTestStep().getIcon();
            this.stepCount = stepCount;
        }

        @Override
        public void display() {
            view.displayTestStepResult(testStepResult, stepCount, icon);
        }
    }

    private class TextLogItem implements TransactionLogItem {

        private final String text;
        private final boolean comparison;
        private final ModelItem modelItem;

        public TextLogItem(String text, boolean comparison, ModelItem modelItem) {
            this.text = text;
            this.comparison = comparison;
            this.modelItem = modelItem;
        }

        @Override
        public void display() {
            view.displayText(text, comparison, modelItem);
        }
    }
    
    private class ModelItemNodeItem implements TransactionLogItem {

        private final boolean diff;
        private final ModelItem modelItem;

        public ModelItemNodeItem(ModelItem modelItem, boolean diff) {
            this.modelItem = modelItem;
            this.diff = diff;
        }

        @Override
        public void display() {
            view.displayModelItemNode(modelItem, diff);
        }
    }

    private class TestRunFailedItem implements TransactionLogItem {

        private final String failureText;
        private final boolean comparison;

        public TestRunFailedItem(String failureText, boolean comparison) {
            this.failureText = failureText;
            this.comparison = comparison;
        }

        @Override
        public void display() {
            // The failure text is written before the run is marked as failed.
            view.displayText(failureText, comparison, null);
            view.markRunAsFailed();
        }
    }

    private class TestRunStoppedItem implements TransactionLogItem {

        private final String stopMessage;
        private final boolean comparison;

        public TestRunStoppedItem(String stopMessage, boolean comparison) {
            this.stopMessage = stopMessage;
            this.comparison = comparison;
        }

        @Override
        public void display() {
            // The stop text is shown with "ms" appended.
            view.displayText(stopMessage + "ms", comparison, null);
            view.markRunAsStopped();
        }
    }

    private class AfterTestRunItem implements TransactionLogItem {

        private final AfterTestRunMessage message;

        public AfterTestRunItem(AfterTestRunMessage message) {
            this.message = message;
        }

        @Override
        public void display() {
            // Hands the view the baseline flag, the diffs and the comparison flag that were
            // captured in the message.
            view.handleAfterTestRun(message.hasBaseline(), message.getDiffs(), message.isComparison());
        }
    }

    private class SecurityResultItem implements TransactionLogItem {

        private final TestRunSecurityResultMessage message;

        public SecurityResultItem(TestRunSecurityResultMessage message) {
            this.message = message;

        }

        @Override
        public void display() {
            view.addSecurityLogItem(message);
        }

    }

    private class TestStepsUpdateItem implements TransactionLogItem {

        private final TestCase testCase;

        public TestStepsUpdateItem(TestCase testCase) {
            this.testCase = testCase;
        }

        @Override
        public void display() {
            view.testStepsUpdated(testCase);
        }
    }

}
