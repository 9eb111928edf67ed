/*
 * Lazily creates a single message loop that picks a platform implementation once, on the first
 * getInstance call, and forwards exit, run, getAppShell and getNestingLevel to it. macOS gets a
 * stub loop, Windows a thread-manager loop and Linux a main-thread loop. On any other OS the
 * constructor throws IllegalStateException and INSTANCE stays null, so every later getInstance
 * call retries and throws again.
 */
package com.teamdev.xpcom;

import com.jniwrapper.PlatformContext;
import com.teamdev.xpcom.mainloop.MainThreadMessageLoop;
import com.teamdev.xpcom.stubloop.StubMessageLoop;
import com.teamdev.xpcom.threadloop.ThreadManagerMessageLoop;

import org.mozilla.interfaces.nsIAppShell;

/**
 * Operation system specific XPCOM message loop.
 *
 */

public class XpcMessageLoop implements MessageLoop {
  /**
   * volatile makes the double-checked locking in getInstance work: threads that skip the
   * synchronized block still see a fully constructed instance.
   */
  private static volatile XpcMessageLoop INSTANCE;
  private final MessageLoop delegate;

  public static XpcMessageLoop getInstance() {
    if (null == INSTANCE) {
      synchronized (XpcMessageLoop.class) {
        if (null == INSTANCE) {
          INSTANCE = new XpcMessageLoop();
        }
      }
    }
    return INSTANCE;
  }

  private XpcMessageLoop() {
    if (PlatformContext.isMacOS()) {
      delegate = new StubMessageLoop();
    } else if (PlatformContext.isWindows()) {
      delegate = new ThreadManagerMessageLoop();
    } else if (PlatformContext.isLinux()) {
      delegate = new MainThreadMessageLoop();
    } else {
      throw new IllegalStateException(System.getProperty("os.name") + " operating system is not supported");
    }
  }

  public void exit() {
    delegate.exit();
  }

  public nsIAppShell getAppShell() {
    return delegate.getAppShell();
  }

  public int getNestingLevel() {
    return delegate.getNestingLevel();
  }

  public void run() {
    delegate.run();
  }
}
