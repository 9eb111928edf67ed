// Stand-in for the AWT-interaction kit's bridge to the native UI thread: without a native toolkit
// the AWT event thread is used.
package com.teamdev.awtinteraction;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

public class AWTThreadBridge {
    private static final AWTThreadBridge INSTANCE = new AWTThreadBridge();

    public static AWTThreadBridge getInstance() {
        return INSTANCE;
    }

    public void invokeAndWait(Runnable runnable) {
        if (EventQueue.isDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            EventQueue.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    public void invokeLater(Runnable runnable) {
        EventQueue.invokeLater(runnable);
    }

    public boolean isAppKitThread() {
        return EventQueue.isDispatchThread();
    }

    public String getThreadName() {
        return "AWT-EventQueue";
    }
}
