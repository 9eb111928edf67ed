/*
 * Delays syncing the outline with the source editor's caret until the caret has rested for a
 * while. Each caret event records its time and starts a background thread if none is running. That
 * thread wakes every 100 ms; once the last caret event is at least 400 ms old, it moves the
 * outline to the source view's line and column on the event thread and reports the resulting
 * location to the editor. The running flag and the last caret time are shared between the Swing
 * thread and the worker through volatile fields and this object's lock.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlLocation;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.source.XmlSourceEditorView;

import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Sync-delay helper for syncing editor caret position with outline
 */
public final class SourceEditorCaretUpdater implements CaretListener, Runnable {
    private final XmlSourceEditorView sourceView;
    private final XmlOutlineEditorView outlineView;
    private volatile boolean running = false;
    private final XmlEditor editor;
    private volatile long lastCaretTime = 0;

    public SourceEditorCaretUpdater(XmlSourceEditorView sourceView, XmlOutlineEditorView outlineView, XmlEditor editor) {
        this.sourceView = sourceView;
        this.outlineView = outlineView;
        this.editor = editor;
    }

    /**
     * The lock is shared with the worker's final check, so either the worker sees this newer time
     * and keeps looping, or this method sees the flag cleared and starts a new thread.
     */
    public final synchronized void caretUpdate(CaretEvent arg0) {
        lastCaretTime = System.currentTimeMillis();
        if (!running) {
            running = true;
            new Thread(this, "SourceEditorCaretUpdater").start();
        }
    }

    public final void run() {
        while (running) {
            try {
                // An interrupt is only logged; the loop goes on with its next check.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                SoapUI.logError(e);
            }

            // Waits until the caret has been idle for more than 400 ms: for a caret event at
            // t=1000, wake-ups up to t=1400 skip, and the sync runs on the first wake-up after
            // that, about t=1500.
            if (!running || lastCaretTime >= (System.currentTimeMillis() - 400)) {
                continue;
            }

            // Snapshot of the time being synced, compared afterwards to detect caret moves made
            // during the sync.
            long syncedCaretTime = lastCaretTime;
            try {
                // invokeAndWait runs the Swing work on the event thread and blocks the worker
                // until it finishes; syncUpdates runs before setCurrentOffset so the outline
                // reflects the current text.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        XmlLocation location = sourceView.getLocation();
                        outlineView.syncUpdates();
                        XmlLocation outlineLocation = outlineView.setCurrentOffset(location.getLine(), location.getColumn());
                        editor.locationChanged(outlineLocation);
                    }
                });
            } catch (Exception e) {
                // Failures during the sync are logged and the loop continues.
                SoapUI.logError(e);
            }

            // Clearing the flag ends the loop unless the caret moved meanwhile, so the next caret event starts a new thread.
            synchronized (this) {
                if (lastCaretTime == syncedCaretTime) {
                    running = false;
                }
            }
        }
    }
}
