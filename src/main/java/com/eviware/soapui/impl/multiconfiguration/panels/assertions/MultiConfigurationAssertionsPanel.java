/*
 * Extends the standard assertions panel with a bottom bar for an API step. A combo box mirrors the
 * step's assertion list and is rebuilt whenever an assertion is added or removed, so the
 * Configure, Remove All and filter buttons act on a current entry. Each completed user action is
 * reported to analytics through track, which does nothing unless tracking was requested.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.assertions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionsPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.assertions.AssertionFilterHandler;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The assertions of an API test step, with a bar to configure or remove them and, for steps that
 * receive several messages, to show only the messages an assertion passed or failed on.
 */
public class MultiConfigurationAssertionsPanel extends AssertionsPanel {

    /**
     * The labels double as the commands passed to filterHandler.filterItems, and the third entry
     * is the show-all command, which the filter code refers to by index, so the order matters.
     */
    private static final String[] FILTER_COMMANDS = {"Show: Passed", "Show: Failed", "Show: All"};

    private final ProMultiConfigurationTestStep step;
    private final boolean trackActions;
    private final ReadyApiActions applyAction;
    private final ReadyApiActions removeAction;
    private final JComboBox<TestAssertion> assertionCombo = new JComboBox<>();

    public MultiConfigurationAssertionsPanel(ProMultiConfigurationTestStep step, boolean trackActions,
                                             ReadyApiActions applyAction, ReadyApiActions configureAction,
                                             ReadyApiActions removeAction, ReadyApiActions removeAllAction,
                                             boolean readOnly, boolean filterable, AssertionFilterHandler filterHandler) {
        // step must be assigned before updateAssertionCombo runs, since the combo is filled from
        // it.
        super(step);
        this.step = step;
        this.trackActions = trackActions;
        this.applyAction = applyAction;
        this.removeAction = removeAction;
        updateAssertionCombo();

        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        bar.add(assertionCombo);
        JButton configure = new JButton("Configure");
        configure.addActionListener(e -> {
            TestAssertion assertion = (TestAssertion) assertionCombo.getSelectedItem();
            // The action is tracked only when the assertion is configurable and configure()
            // returns true.
            if (assertion != null && assertion.isConfigurable() && assertion.configure()) {
                track(configureAction);
            }
        });
        configure.setEnabled(!readOnly);
        bar.add(configure);
        JButton removeAll = new JButton("Remove All");
        removeAll.addActionListener(e -> {
            // Confirmation is asked only when the step has assertions, and one remove-all action
            // is tracked for the whole batch.
            if (step.getAssertionCount() > 0 && UISupport.confirm("Remove all assertions?", "Remove All")) {
                for (TestAssertion assertion : step.getAssertionList()) {
                    step.removeAssertion(assertion);
                }
                track(removeAllAction);
            }
        });
        removeAll.setEnabled(!readOnly);
        bar.add(removeAll);
        // Filter buttons exist only for filterable steps with a handler. The passed and failed
        // filters also need canShowFilter, while show-all always runs.
        if (filterable && filterHandler != null) {
            for (String command : FILTER_COMMANDS) {
                JButton filter = new JButton(command);
                filter.addActionListener(e -> {
                    TestAssertion assertion = (TestAssertion) assertionCombo.getSelectedItem();
                    if (assertion != null && (filterHandler.canShowFilter() || command.equals(FILTER_COMMANDS[2]))) {
                        filterHandler.filterItems(assertion, command);
                    }
                });
                bar.add(filter);
            }
        }
        add(bar, BorderLayout.SOUTH);
    }

    private void updateAssertionCombo() {
        // A fresh DefaultComboBoxModel selects the first assertion, so any earlier selection is
        // lost. With no assertions the selection is null and the buttons do nothing.
        assertionCombo.setModel(new DefaultComboBoxModel<>(step.getAssertionList().toArray(new TestAssertion[0])));
    }

    private void track(ReadyApiActions action) {
        if (trackActions && action != null) {
            Analytics.trackAction(action);
        }
    }

    /**
     * Keeps the combo in step with the list and tracks the addition as an apply action.
     */
    @Override
    public void assertionAdded(TestAssertion assertion) {
        super.assertionAdded(assertion);
        updateAssertionCombo();
        track(applyAction);
    }

    @Override
    public void assertionRemoved(TestAssertion assertion) {
        super.assertionRemoved(assertion);
        updateAssertionCombo();
        track(removeAction);
    }
}
