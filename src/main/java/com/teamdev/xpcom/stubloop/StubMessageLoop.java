/*
 * Delegates to the runtime's EventLoop, initializing it before each run. It offers no app shell
 * and reports nesting level -1.
 */
package com.teamdev.xpcom.stubloop;

import com.teamdev.jchocolate.runtime.EventLoop;
import com.teamdev.xpcom.MessageLoop;

import org.mozilla.interfaces.nsIAppShell;

public class StubMessageLoop implements MessageLoop {

  public void exit() {
    EventLoop.stop();
  }

  public nsIAppShell getAppShell() {
    return null;
  }

  public int getNestingLevel() {
    return -1;
  }

  public void run() {
    EventLoop.initialize();
    EventLoop.run();
  }

}
