// Stand-in for the browser engine's XPCOM interface nsIWindowWatcher: only the members this project uses.
package org.mozilla.interfaces;

public interface nsIWindowWatcher extends nsISupports {
    nsISupports getChromeForWindow(nsIDOMWindow window);
}
