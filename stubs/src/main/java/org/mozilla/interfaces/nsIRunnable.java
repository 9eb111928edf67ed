// Stand-in for the browser engine's XPCOM interface nsIRunnable: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIRunnable extends nsISupports {
    void run();
}
