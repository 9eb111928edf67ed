/*
 * Pumps the engine's main thread. The constructor looks up the thread-manager service and keeps
 * its main thread, and run processes events until exit clears the running flag. No thread check or
 * toolkit setup is done here.
 */
package com.teamdev.xpcom.threadloop;

import com.teamdev.xpcom.AppshellMessageLoop;
import com.teamdev.xpcom.util.XPCOMManager;

import org.mozilla.interfaces.nsIThread;
import org.mozilla.interfaces.nsIThreadManager;

public class ThreadManagerMessageLoop extends AppshellMessageLoop {

  private static final String THREAD_MANAGER_CONTRACT_ID = "@mozilla.org/thread-manager;1";

  private boolean running;

  private final nsIThread mainThread;

  public ThreadManagerMessageLoop() {
    final XPCOMManager xpcomManager = XPCOMManager.getInstance();
    nsIThreadManager threadManager
        = xpcomManager
            .getService(
                THREAD_MANAGER_CONTRACT_ID,
                nsIThreadManager.class
            );
    mainThread = threadManager.getMainThread();
  }

  public void exit() {
    running = false;
  }

  public int getNestingLevel() {
    return -1;
  }

  public void run() {
    running = true;
    // Each pass blocks in processNextEvent(true), so exit is noticed only after an event has been
    // handled.
    while (running) {
      mainThread.processNextEvent(true);
    }
  }
}
