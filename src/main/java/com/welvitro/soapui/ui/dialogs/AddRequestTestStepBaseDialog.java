/*
 * A modal dialog that turns the items the user selects in an API tree into request test steps. The
 * constructor builds a name field, the tree the subclass supplies and the Add and Cancel buttons.
 * Add keeps the selected items the subclass accepts, finds or creates the test case, asks the
 * subclass for one step config per item and adds each config to that case. The constructor calls
 * getDefaultTestStepName and buildApisTree before any subclass field is set, so overrides must not
 * rely on subclass instance state.
 */
package com.welvitro.soapui.ui.dialogs;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.api.ActionEvent;
import com.welvitro.soapui.ui.components.ApisTreePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Adds request test steps for the operations the user selects in a tree of the project's APIs: to
 * the test case the dialog was opened for, or to a new test case of the test suite it was opened
 * for.
 */
public abstract class AddRequestTestStepBaseDialog extends JDialog {
    /**
     * The item the dialog was opened for: a test case receives the steps, a test suite gets a new
     * test case for them, and any other item is refused when Add is pressed.
     */
    protected final ModelItem calledModelItem;
    private final JTextField nameField = new JTextField();
    private final ApisTreePanel apisTree;

    protected AddRequestTestStepBaseDialog(ModelItem modelItem, String title) {
        // Modal over the main frame, so showing it blocks the caller until the dialog is disposed.
        super(UISupport.getMainFrame(), title, true);
        this.calledModelItem = modelItem;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        nameField.setText(getDefaultTestStepName());
        apisTree = buildApisTree();

        JPanel namePanel = new JPanel(new BorderLayout(8, 0));
        namePanel.add(new JLabel("Test Step Name:"), BorderLayout.WEST);
        namePanel.add(nameField, BorderLayout.CENTER);

        JButton okButton = new JButton("Add Test Step");
        okButton.addActionListener(e -> addTestSteps());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(namePanel, BorderLayout.NORTH);
        content.add(apisTree, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Pressing Enter in the dialog runs Add Test Step.
        getRootPane().setDefaultButton(okButton);
        setPreferredSize(new Dimension(480, 520));
        pack();
    }

    protected abstract ApisTreePanel buildApisTree();

    protected abstract boolean isTargetModelItem(ModelItem modelItem);

    protected abstract TestStepConfig createTestStepConfig(ModelItem modelItem, String stepName);

    protected abstract String getNoItemSelectedErrorMessage();

    protected abstract void trackCreateTestCasePopupMenuAnalytics();

    protected abstract String getDefaultTestStepName();

    protected abstract ActionEvent getEventOnAddTestCase();

    /**
     * Adds one step per selected target item.
     */
    private void addTestSteps() {
        // Only selected items that the subclass accepts count; every other selected node is
        // skipped.
        List<ModelItem> targets = new ArrayList<>();
        for (ModelItem item : apisTree.getSelectedItems()) {
            if (isTargetModelItem(item)) {
                targets.add(item);
            }
        }
        // With no accepted item the dialog stays open after the error, so the user can change the
        // selection.
        if (targets.isEmpty()) {
            UISupport.showErrorMessage(getNoItemSelectedErrorMessage());
            return;
        }
        // Null means an error was already shown; the dialog stays open and nothing is added.
        WsdlTestCase testCase = getTargetTestCase();
        if (testCase == null) {
            return;
        }
        // A blank or whitespace-only name falls back to the default step name.
        String name = nameField.getText().trim().isEmpty() ? getDefaultTestStepName() : nameField.getText().trim();
        for (ModelItem target : targets) {
            // With several targets each step name gets the item's name appended: name "REST
            // Request" and items "get" and "post" give "REST Request - get" and "REST Request -
            // post"; a single target keeps the name as it is.
            TestStepConfig config = createTestStepConfig(target, targets.size() == 1 ? name : name + " - " + target.getName());
            // Null means the subclass could not build a step for this item, which is then skipped
            // without a message.
            if (config != null) {
                testCase.addTestStep(config);
            }
        }
        // The dialog closes only after every step is added; an exception from addTestStep leaves
        // it open.
        dispose();
    }

    private WsdlTestCase getTargetTestCase() {
        if (calledModelItem instanceof WsdlTestCase) {
            return (WsdlTestCase) calledModelItem;
        }
        if (calledModelItem instanceof WsdlTestSuite) {
            WsdlTestSuite testSuite = (WsdlTestSuite) calledModelItem;
            // The new case is numbered after the current count, so a suite with 2 test cases gets
            // "TestCase 3".
            WsdlTestCase testCase = testSuite.addNewTestCase("TestCase " + (testSuite.getTestCaseCount() + 1));
            trackCreateTestCasePopupMenuAnalytics();
            // The subclass chooses the event tracked after a test case is created.
            Analytics.getAnalyticsManager().trackEvent(getEventOnAddTestCase());
            return testCase;
        }
        UISupport.showErrorMessage("Test steps can only be added to a test case or a test suite");
        return null;
    }
}
