package com.welvitro.ready.ui.transactionlog;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.welvitro.ready.history.TestRunSecurityResultMessage;

import java.util.List;

import javax.swing.ImageIcon;

/**
 * What a TransactionLogController renders its items into.
 */
public interface TransactionLogView {

    boolean isDisabled();

    void stop();

    void clearLayout();

    /**
     * Items after lastVisibleIndex up to size are not shown; the view offers to show them.
     */
    void handleRemainingItems(int lastVisibleIndex, int size);

    void displayTestStepResult(TestStepResult result, int stepCount, ImageIcon icon);

    void displayText(String text, boolean comparison, ModelItem modelItem);

    void displayModelItemNode(ModelItem modelItem, boolean diff);

    void markRunAsFailed();

    void markRunAsStopped();

    void handleAfterTestRun(boolean hasBaseline, List<String> diffs, boolean comparison);

    void addSecurityLogItem(TestRunSecurityResultMessage message);

    void testStepsUpdated(TestCase testCase);
}
