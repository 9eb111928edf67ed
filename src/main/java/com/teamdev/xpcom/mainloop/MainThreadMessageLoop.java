/*
 * Pumps the engine's main thread from Java. Construction must happen on the engine's thread and
 * prepares the XEmbed protocol, the AWT toolkit and GTK before looking up the main thread through
 * the thread-manager service. run then processes events until exit clears the flag.
 */
package com.teamdev.xpcom.mainloop;

import com.jniwrapper.awtembeding.AWT_X11;
import com.jniwrapper.gtk.GTK;
import com.teamdev.xpcom.AppshellMessageLoop;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.util.XPCOMManager;

import java.awt.Toolkit;

import org.mozilla.interfaces.nsIThread;
import org.mozilla.interfaces.nsIThreadManager;

public class MainThreadMessageLoop extends AppshellMessageLoop {

  private static final String THREAD_MANAGER_CONTRACT_ID = "@mozilla.org/thread-manager;1";

  private boolean running;

  private final nsIThread mainThread;

  public MainThreadMessageLoop() {
    // Construction from any other thread fails here with a RuntimeException, before any toolkit
    // setup is done.
    if (!Xpcom.isMozillaThread()) {
      throw new RuntimeException("This method must be invoked in XPCOM thread.");
    }
    AWT_X11.initiazlizeXEmbedProtocol();
    Toolkit.getDefaultToolkit();
    GTK.getInstance().initialize(null);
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
    // processNextEvent(true) blocks until an event arrives, so a call to exit takes effect only
    // after the loop wakes for the next event.
    while (running) {
      mainThread.processNextEvent(true);
    }
  }

}
