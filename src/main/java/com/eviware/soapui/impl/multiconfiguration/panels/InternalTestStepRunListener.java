/*
 * Bridges step run notifications to the Swing panel. After each run it schedules revalidate and
 * repaint on the event dispatch thread, and release detaches the panel so later runs do nothing.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import javax.swing.SwingUtilities;

import com.eviware.soapui.impl.multiconfiguration.TestStepResultListener;
import com.eviware.soapui.model.testsuite.TestStepResult;

/**
 * Redraws a step's desktop panel after each run of the step.
 */
public class InternalTestStepRunListener implements TestStepResultListener {

    private MultiConfigurationTestStepDesktopPanel panel;

    public InternalTestStepRunListener(MultiConfigurationTestStepDesktopPanel panel) {
        this.panel = panel;
    }

    @Override
    public void afterTestStepRun(TestStepResult result) {
        // The local copy means a concurrent release cannot null the panel between the check and
        // the queued task.
        final MultiConfigurationTestStepDesktopPanel target = panel;
        if (target != null) {
            SwingUtilities.invokeLater(() -> {
                target.revalidate();
                target.repaint();
            });
        }
    }

    public void release() {
        panel = null;
    }
}
