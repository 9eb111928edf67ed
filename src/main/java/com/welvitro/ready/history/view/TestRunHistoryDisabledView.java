package com.welvitro.ready.history.view;

import com.welvitro.ready.db.TestHistory;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Shown in place of the test run history while recording is turned off.
 */
public class TestRunHistoryDisabledView extends JPanel {

    public TestRunHistoryDisabledView() {
        super(new BorderLayout());
        add(new JLabel("<html>Test run history is turned off (system property " + TestHistory.DISABLED_PROPERTY
                + ").</html>", SwingConstants.CENTER), BorderLayout.CENTER);
    }
}
