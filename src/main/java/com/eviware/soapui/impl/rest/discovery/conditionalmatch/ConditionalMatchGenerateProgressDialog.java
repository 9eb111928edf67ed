/*
 * A modeless progress window for a SwingWorker. run shows the dialog and then starts the worker.
 * The worker reports each finished request through nextRequestProcessed, which advances the count,
 * bar and label on the event dispatch thread. Because the window button does nothing, the code
 * owning the worker has to hide the dialog.
 */
package com.eviware.soapui.impl.rest.discovery.conditionalmatch;

import com.eviware.soapui.SoapUI;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Shows how many of the recorded requests have been turned into conditional matches while the
 * worker generating them runs.
 */
public class ConditionalMatchGenerateProgressDialog extends JDialog {

    private final JProgressBar progressBar;
    private final JLabel label = new JLabel();
    private final int requestCount;
    /**
     * Changed only on the event dispatch thread, inside the task queued by nextRequestProcessed.
     */
    private int processed;

    public ConditionalMatchGenerateProgressDialog(int requestCount) {
        super(SoapUI.getFrame(), "Generating matches", false);
        this.requestCount = requestCount;
        // The maximum is at least 1, so a request count of 0 still gives a valid bar range.
        progressBar = new JProgressBar(0, Math.max(requestCount, 1));
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(label, BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        getContentPane().add(panel);
        updateLabel();
        setSize(350, 100);
        setLocationRelativeTo(getOwner());
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    public void run(SwingWorker<?, ?> worker) {
        // The dialog is shown before the worker starts. If run is called off the event thread, the
        // showing is queued, so the worker may already be running when the dialog appears.
        setVisible(true);
        worker.execute();
    }

    /** Safe to call from the worker thread. */
    public void nextRequestProcessed() {
        SwingUtilities.invokeLater(() -> {
            processed++;
            progressBar.setValue(processed);
            updateLabel();
        });
    }

    private void updateLabel() {
        label.setText("Processed " + processed + " of " + requestCount + " requests");
    }

    @Override
    public void setVisible(boolean visible) {
        // The call runs directly on the event dispatch thread and is otherwise queued there, so
        // any thread may show or hide the dialog.
        if (SwingUtilities.isEventDispatchThread()) {
            super.setVisible(visible);
        } else {
            SwingUtilities.invokeLater(() -> super.setVisible(visible));
        }
    }
}
