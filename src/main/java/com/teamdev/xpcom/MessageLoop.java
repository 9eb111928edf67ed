package com.teamdev.xpcom;

import org.mozilla.interfaces.nsIAppShell;

/**
 * Event loop of the XPCOM thread.
 */
public interface MessageLoop {
    void exit();

    nsIAppShell getAppShell();

    int getNestingLevel();

    void run();
}
