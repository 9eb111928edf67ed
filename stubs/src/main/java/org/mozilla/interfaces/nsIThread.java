// Stand-in for the browser engine's XPCOM interface nsIThread: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIThread extends nsISupports {
    boolean processNextEvent(boolean mayWait);
}
