/*
 * Runs XPCOM work on the macOS AppKit thread through AWTThreadBridge instead of a thread of its
 * own. The constructor initializes XULRunner synchronously on that thread. invokeAndWait and
 * invokeLater forward to the bridge, and a caller counts as being on the engine thread whenever it
 * is on the AppKit thread. lock and unlock share a one-permit semaphore: lock may only be called
 * from other threads, and unlock only from the AppKit thread.
 */
package com.teamdev.xpcom;

import com.teamdev.awtinteraction.AWTThreadBridge;

import java.awt.EventQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import org.mozilla.xpcom.IAppFileLocProvider;

/**
 * MacXpcomThread representation
 *
 */
public class MacXPCOMMessageLoopThread implements XpcomThread {
  private final Semaphore lockSemaphore;

  /**
   * Creates XpcomThread for Mac
   *
   * @param provider - location provider for gecko
   */
  public MacXPCOMMessageLoopThread(final IAppFileLocProvider provider) {
    // With one permit, the first lock call returns at once; a second blocks until the AppKit
    // thread calls unlock.
    this.lockSemaphore = new Semaphore(1);
    invokeAndWait(new Runnable() {
      public void run() {
        XulRunnerInitializer initializer = new XulRunnerInitializer(provider);
        initializer.initialize();
      }
    });
  }

  /** {@inheritDoc} */
  public void invokeAndWait(Runnable runnable) {
    AWTThreadBridge.getInstance().invokeAndWait(runnable);
  }

  /** {@inheritDoc} */
  public void invokeAtAWTAndWait(final Runnable runnable) {
    if (!this.isMozillaThread()) {
      throw new IllegalStateException("invokeAtAWTAndWait can't be called outside AWT-Appkit-Thread");
    }
    // The AWT task sets this flag and exits the nested message loop once it finishes. If it
    // already finished before the check below, the loop is not entered; otherwise run blocks until
    // that exit call.
    final AtomicBoolean done = new AtomicBoolean(false);
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        try {
          runnable.run();
        } finally {
          XpcMessageLoop.getInstance().exit();
          done.set(true);
        }
      }
    });
    if (!done.get()) {
      XpcMessageLoop.getInstance().run();
    }
  }

  /** {@inheritDoc} */
  public void invokeLater(Runnable runnable) {
    AWTThreadBridge.getInstance().invokeLater(runnable);
  }

  /** {@inheritDoc} */
  public boolean isAlive() {
    // Always true here, so Xpcom.isInitialized depends only on whether an instance exists.
    return true;
  }

  /** {@inheritDoc} */
  public boolean isMozillaThread() {
    return AWTThreadBridge.getInstance().isAppKitThread();
  }

  /** {@inheritDoc} */
  public void lock() {
    if (isMozillaThread()) {
      throw new IllegalStateException("lock must be called only outside Awt-Appkit-Thread");
    }
    lockSemaphore.acquireUninterruptibly(1);
  }

  /** Does nothing on Mac. */
  public void terminate() {
  }

  /** {@inheritDoc} */
  public String getName() {
    return AWTThreadBridge.getInstance().getThreadName();
  }

  /** {@inheritDoc} */
  public void unlock() {
    if (!isMozillaThread()) {
      throw new IllegalStateException("unlock must be called only in Awt-Appkit-Thread");
    }
    lockSemaphore.release(1);
  }
}
