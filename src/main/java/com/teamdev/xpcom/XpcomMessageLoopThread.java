/*
 * Runs the engine on a dedicated daemon thread named "XpcMessageLoop". The thread first
 * initializes XULRunner and then runs the app shell's event loop until it is told to exit. The
 * constructor blocks on a fair zero-permit semaphore until the thread reports the result of
 * initialization. invokeAndWait reuses one MozillaRunnable behind a synchronous XPCOM proxy, and
 * invocationLock serializes those calls. invokeLater wraps each task in a new MozillaCallback
 * behind an asynchronous proxy. Calls made on the engine thread itself run directly.
 * invokeAtAWTAndWait and terminate both drive XpcMessageLoop nesting from opposite sides.
 */
package com.teamdev.xpcom;

import com.teamdev.xpcom.util.ProxyManager;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIRunnable;
import org.mozilla.xpcom.IAppFileLocProvider;

/**
 * Mozilla thread
 *
 */
class XpcomMessageLoopThread implements XpcomThread {
  private final Semaphore lockSemaphore;
  private final Thread thread;
  private final AtomicBoolean alive;
  private final MozillaRunnable mozillaRunnable;
  private final nsIRunnable proxyRunnable;
  private volatile boolean initFailed;

  private final Lock invocationLock = new ReentrantLock();

  public XpcomMessageLoopThread(final IAppFileLocProvider provider) {
    this.alive = new AtomicBoolean(false);
    // Zero permits, so the constructor's first lock blocks until the started thread calls unlock.
    this.lockSemaphore = new Semaphore(0, true);

    this.thread = new Thread("XpcMessageLoop") {
      @Override
      public void run() {
        XulRunnerInitializer init;
        boolean initialized = false;

        try {
          init = new XulRunnerInitializer(provider);
          init.initialize();
          initialized = true;
        } finally {
          // Signalled even when initialize throws, so the constructor never waits forever; the
          // exception then ends the thread before the app shell runs.
          initFailed = !initialized;
          alive.set(initialized);
          unlock();
        }


        // Blocks for as long as the engine runs; notifyProfile runs only after the app shell
        // returns, for example after the exit calls made by terminate.
        XpcMessageLoop.getInstance().getAppShell().run();

        init.notifyProfile();
      }
    };

    this.thread.setDaemon(true);
    this.thread.start();

    // alive and initFailed are both written before unlock, so normally a single lock call ends
    // this loop.
    while (!isAlive() && !initFailed) {
      lock();  // Lock until unlocked in the started thread
    }

    this.mozillaRunnable = new MozillaRunnable();
    // true gives a synchronous proxy, which is why invokeAndWait can read the task's error right
    // after run returns; invokeLater passes false.
    this.proxyRunnable = ProxyManager.getInstance()
            .proxyForObject(mozillaRunnable, nsIRunnable.class, true);
    // Checked after the proxies, so a missing engine still fails there with its XPCOM exception.
    if (initFailed) {
      throw new IllegalStateException("XULRunner initialization failed");
    }
  }

  /** {@inheritDoc} */
  public boolean isMozillaThread() {
    return Thread.currentThread().getId() == thread.getId();
  }

  /** {@inheritDoc} */
  public void lock() {
    if (isMozillaThread()) {
      throw new IllegalStateException("lock must be called only outside XPCOM message loop thread");
    }
    this.lockSemaphore.acquireUninterruptibly(1);
  }

  /** {@inheritDoc} */
  public void unlock() {
    if (!isMozillaThread()) {
      throw new IllegalStateException("unlock must be called only in XPCOM message loop thread");
    }
    this.lockSemaphore.release(1);
  }

  /** {@inheritDoc} */
  public boolean isAlive() {
    return alive.get();
  }

  /** {@inheritDoc} */
  public void terminate() {
    if (isMozillaThread()) {
      throw new IllegalStateException("terminate cannot be called inside XPCOM message loop thread");
    }

    // Exits one time more than the nesting level, to unwind every nested loop and then the app
    // shell. For example, level 0 gives one exit and level 2 gives three.
    int level = XpcMessageLoop.getInstance().getNestingLevel();
    while (level > -1) {
      XpcMessageLoop.getInstance().exit();
      --level;
    }

    try {
      thread.join();
    } catch (InterruptedException e) {
      // On interruption the flag is restored and terminate returns without waiting for the thread
      // to end.
      Thread.currentThread().interrupt();
    }
  }

  /** {@inheritDoc} */
  public String getName() {
    return thread.getName();
  }

  /** {@inheritDoc} */
  public void invokeAndWait(Runnable runnable) {

    if (!isMozillaThread()) {
      // The lock is needed because mozillaRunnable is shared: without it, two callers could
      // overwrite each other's task or read each other's error.
      invocationLock.lock();
      try {
        mozillaRunnable.setTask(runnable);
        proxyRunnable.run();

        if (mozillaRunnable.hasError()) {
          Exception error = mozillaRunnable.getException();
          mozillaRunnable.clearError();
          throw new RuntimeException(error);
        }
      }
      finally {
        invocationLock.unlock();
      }
    } else runnable.run();
  }

  /** {@inheritDoc} */
  public void invokeLater(Runnable runnable) {
    if (!isMozillaThread()) {
      MozillaCallback callback = new MozillaCallback(runnable);
      // Nobody reads this callback's error afterwards, so it is not stored.
      callback.setRememberError(false);

      nsIRunnable runnable2 = ProxyManager.getInstance().proxyForObject(callback,
              nsIRunnable.class, false);
      runnable2.run();
    } else {
      runnable.run();
    }
  }

  /** {@inheritDoc} */
  public void invokeAtAWTAndWait(final Runnable runnable) {
    if (!isMozillaThread()) {
      throw new IllegalStateException(
              "This method must be called only from XPC Message loop thread!");
    }

    final AtomicBoolean done = new AtomicBoolean(false);

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          runnable.run();
        } finally {
          done.set(true);
          XpcMessageLoop.getInstance().exit();
        }
      }
    });

    // run can return on exit calls made for other reasons, so the loop re-enters until this task's
    // flag is set.
    while (!done.get()) {
      XpcMessageLoop.getInstance().run();
    }
  }
}
