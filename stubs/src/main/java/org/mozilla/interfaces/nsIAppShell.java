// Stand-in for the browser engine's XPCOM interface nsIAppShell: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIAppShell extends nsISupports {
    void run();
}
