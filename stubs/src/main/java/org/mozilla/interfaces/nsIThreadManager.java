// Stand-in for the browser engine's XPCOM interface nsIThreadManager: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIThreadManager extends nsISupports {
    nsIThread getMainThread();
}
